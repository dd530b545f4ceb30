package com.calverex.smart.panel.ota.listener;

public interface IOtaStatusListener {

    /**
     * @param obj the status bean of the push, or a map for the BLE-AP hotspot events
     */
    void onStatusChanged(int otaStatus, int otaType, String devId, Object obj);
}
