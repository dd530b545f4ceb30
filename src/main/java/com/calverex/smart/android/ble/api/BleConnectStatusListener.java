package com.calverex.smart.android.ble.api;

/** Hears a BLE device's link: status "CONNECTED" or "DISCONNECTED". */
public interface BleConnectStatusListener {
    void onConnectStatusChanged(String devId, String status);
}
