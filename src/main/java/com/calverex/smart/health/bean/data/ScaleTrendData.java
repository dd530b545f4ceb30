/*
 * Room table scale_trend of HealthRecord rows, adding no columns.
 */
package com.calverex.smart.health.bean.data;

import androidx.room.Entity;

@Entity(tableName = "scale_trend")
public class ScaleTrendData extends HealthRecord {
}
