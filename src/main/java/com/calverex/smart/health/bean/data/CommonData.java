/*
 * Room table common of HealthRecord rows, adding no columns.
 */
package com.calverex.smart.health.bean.data;

import androidx.room.Entity;

@Entity(tableName = "common")
public class CommonData extends HealthRecord {
}
