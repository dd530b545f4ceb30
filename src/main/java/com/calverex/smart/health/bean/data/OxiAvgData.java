/*
 * Room table oxi_avg of HealthRecord rows, adding no columns.
 */
package com.calverex.smart.health.bean.data;

import androidx.room.Entity;

@Entity(tableName = "oxi_avg")
public class OxiAvgData extends HealthRecord {
}
