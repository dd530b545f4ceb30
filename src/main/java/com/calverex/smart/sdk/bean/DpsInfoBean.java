package com.calverex.smart.sdk.bean;

import java.util.Map;

/**
 * One DP report of a device: the DPs by code and when the device reported them (ms).
 */
public class DpsInfoBean {
    private Map<String, Object> dps;
    private long timeStamp;

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
