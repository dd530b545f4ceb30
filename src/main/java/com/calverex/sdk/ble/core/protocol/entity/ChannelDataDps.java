package com.calverex.sdk.ble.core.protocol.entity;

import java.util.Map;

/** One record of a device's big-data channel: its DPs by code and when they were taken. */
public class ChannelDataDps {
    private final String dpsTime;
    private final Map<String, Object> dps;

    public ChannelDataDps(String dpsTime, Map<String, Object> dps) {
        this.dpsTime = dpsTime;
        this.dps = dps;
    }

    public String getDpsTime() {
        return dpsTime;
    }

    public Map<String, Object> getDps() {
        return dps;
    }
}
