/*
 * Carries a deviceId string in its only public field.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class WakeUpDoorBellModel {
    public String deviceId;
}
