/*
 * Request holder pairing a device ID with the command data to send to it.
 */
package com.calverex.smart.plugin.tunidevicecontrolmanager.bean;

public class CustomRawParams {
    /**
     * 设备id.
     */
    public String deviceId;

    /**
     * 发送给设备的指令数据.
     */
    public String data;
}
