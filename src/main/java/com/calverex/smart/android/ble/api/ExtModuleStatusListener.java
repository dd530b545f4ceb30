package com.calverex.smart.android.ble.api;

/**
 * A BLE device's extension (cloud-connect) module went online (1) or offline (0).
 */
public interface ExtModuleStatusListener {

    void onExtModuleStatusChanged(String devId, int status);
}
