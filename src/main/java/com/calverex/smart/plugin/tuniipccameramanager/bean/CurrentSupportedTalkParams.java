/*
 * Carries the deviceId string as its only public field.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class CurrentSupportedTalkParams {
    public String deviceId;
}
