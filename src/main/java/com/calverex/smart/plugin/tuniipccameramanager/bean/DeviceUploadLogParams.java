/*
 * Pairs deviceId with a boxed timeout, which stays null when unset.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class DeviceUploadLogParams {
    public String deviceId;
    public Integer timeout;
}
