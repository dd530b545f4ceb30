/*
 * Parameter holder identifying one device by a single ID-or-MAC string.
 */
package com.calverex.smart.plugin.tunibluetoothmanager.bean;

public class CompanionDeviceParams {
    /**
     * 设备唯一标识（设备ID或MAC），二者传其一
     */
    public String devIdOrMac;
}
