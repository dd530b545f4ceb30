package com.calverex.smart.android.ble.api;

/**
 * Receives each device a Bluetooth LE scan finds.
 */
public interface LeScanResponse {

    void onResult(ScanDeviceBean bean);
}
