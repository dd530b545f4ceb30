package com.calverex.smart.health.bean.data;

import androidx.room.PrimaryKey;

/**
 * One stored measurement of a health device: the user it belongs to, the device, when it was
 * taken and its DPs as JSON.
 */
public class HealthRecord {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String userId;
    public String devId;
    public long time;
    public String dps;
}
