/*
 * Room table common_hour of HealthRecord rows, adding no columns.
 */
package com.calverex.smart.health.bean.data;

import androidx.room.Entity;

@Entity(tableName = "common_hour")
public class CommonHourData extends HealthRecord {
}
