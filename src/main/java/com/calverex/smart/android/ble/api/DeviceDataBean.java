package com.calverex.smart.android.ble.api;

/** One packet of a BLE device. */
public class DeviceDataBean {
    private final byte[] data;

    public DeviceDataBean(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
