/*
 * Room table bpg of HealthRecord rows, adding no columns.
 */
package com.calverex.smart.health.bean.data;

import androidx.room.Entity;

@Entity(tableName = "bpg")
public class BpgData extends HealthRecord {
}
