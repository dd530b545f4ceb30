package com.calverex.smart.android.ble.api;

/** Hears the transparent data that a connected BLE device reports. */
public interface OnBleDataTransferListener {
    void onReceive(byte[] bytes);
}
