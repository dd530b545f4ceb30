package com.calverex.smart.device.list.api.bean;

/**
 * A Matter device's access-list state: written (syncStatus 1) or not, and whether the device is
 * over its limit of fabrics.
 */
public class AclSyncStatus {

    private String deviceId;
    private int syncStatus;
    private boolean overLimit;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public boolean isOverLimit() {
        return overLimit;
    }

    public void setOverLimit(boolean overLimit) {
        this.overLimit = overLimit;
    }

    public boolean aclSyncComplete() {
        return syncStatus == 1;
    }
}
