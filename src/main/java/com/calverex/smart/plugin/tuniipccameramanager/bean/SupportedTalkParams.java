/*
 * Carries a deviceId string as its only field.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class SupportedTalkParams {
    public String deviceId;
}
