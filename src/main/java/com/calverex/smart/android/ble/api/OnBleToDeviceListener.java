package com.calverex.smart.android.ble.api;

/** Hears the transparent packets that connected BLE devices answer. */
public interface OnBleToDeviceListener {
    void onReceive(String devId, DeviceDataBean deviceDataBean);
}
