/*
 * Room table common_day of HealthRecord rows, adding no columns.
 */
package com.calverex.smart.health.bean.data;

import androidx.room.Entity;

@Entity(tableName = "common_day")
public class CommonDayData extends HealthRecord {
}
