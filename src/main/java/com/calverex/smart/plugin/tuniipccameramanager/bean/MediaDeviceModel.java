/*
 * Carries a deviceId string and declares no behaviour.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class MediaDeviceModel {
    public String deviceId;
}
