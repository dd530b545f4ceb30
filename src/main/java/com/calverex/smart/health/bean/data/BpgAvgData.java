/*
 * Room table bpg_avg of HealthRecord rows, adding no columns.
 */
package com.calverex.smart.health.bean.data;

import androidx.room.Entity;

@Entity(tableName = "bpg_avg")
public class BpgAvgData extends HealthRecord {
}
