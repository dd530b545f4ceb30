package com.calverex.smart.home.sdk.bean;

/**
 * A device (type 6) or group (type 5) of a home that the user hid from the list.
 */
public class DeviceAndGroupInHomeBean {

    private String bizId;
    private int bizType;

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }
}
