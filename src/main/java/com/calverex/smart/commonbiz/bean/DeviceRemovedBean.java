package com.calverex.smart.commonbiz.bean;

/**
 * A device (devId) or group (groupId) to take out of the home.
 */
public class DeviceRemovedBean {

    private String devId;
    private long groupId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
