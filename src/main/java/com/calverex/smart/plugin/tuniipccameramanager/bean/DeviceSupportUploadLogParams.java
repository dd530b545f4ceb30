/*
 * Carries only a deviceId string, which stays null when unset.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class DeviceSupportUploadLogParams {
    public String deviceId;
}
