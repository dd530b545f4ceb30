/*
 * Room table scale_day of HealthRecord rows, adding no columns.
 */
package com.calverex.smart.health.bean.data;

import androidx.room.Entity;

@Entity(tableName = "scale_day")
public class ScaleDayData extends HealthRecord {
}
