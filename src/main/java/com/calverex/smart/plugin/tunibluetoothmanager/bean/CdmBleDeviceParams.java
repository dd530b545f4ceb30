/*
 * Parameter holder naming one target device by its mac field.
 */
package com.calverex.smart.plugin.tunibluetoothmanager.bean;

public class CdmBleDeviceParams {
    /**
     * 设备mac
     */
    public String mac;
}
