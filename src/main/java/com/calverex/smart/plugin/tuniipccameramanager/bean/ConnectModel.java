/*
 * Carries a deviceId string in a public field, with no logic.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class ConnectModel {
    public String deviceId;
}
