/*
 * Mutable holder of a device's most recent warning, handed to IWarningMsgListener.onWarningMsg. It
 * carries the device id, the id of its last product warning, when the latest warning happened, and
 * its level, each with a getter and setter.
 */
package com.calverex.smart.home.sdk.bean;

/**
 * A device's latest warning.
 */
public class WarnMessageBean {

    private String devId;
    private long lastProdWarnId;
    private long latestWarnTime;
    private int warnLevel;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public long getLastProdWarnId() {
        return lastProdWarnId;
    }

    public void setLastProdWarnId(long lastProdWarnId) {
        this.lastProdWarnId = lastProdWarnId;
    }

    public long getLatestWarnTime() {
        return latestWarnTime;
    }

    public void setLatestWarnTime(long latestWarnTime) {
        this.latestWarnTime = latestWarnTime;
    }

    public int getWarnLevel() {
        return warnLevel;
    }

    public void setWarnLevel(int warnLevel) {
        this.warnLevel = warnLevel;
    }
}
