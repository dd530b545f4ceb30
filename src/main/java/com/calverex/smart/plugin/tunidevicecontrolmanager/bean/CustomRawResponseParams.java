/*
 * Response holder pairing a device ID with the data the device returned.
 */
package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

public class CustomRawResponseParams {
    /**
     * 设备id.
     */
    public String deviceId;

    /**
     * 设备返回的数据.
     */
    public String data;
}
