/*
 * Room table oxi of HealthRecord rows, adding no columns.
 */
package com.calverex.smart.health.bean.data;

import androidx.room.Entity;

@Entity(tableName = "oxi")
public class OxiData extends HealthRecord {
}
