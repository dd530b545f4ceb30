/*
 * Carries one deviceId string, which starts out null.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class OpenFloatWindowParams {
    public String deviceId;
}
