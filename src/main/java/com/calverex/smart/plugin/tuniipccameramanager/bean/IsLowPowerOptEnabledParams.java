/*
 * Holds one device id string, under the field name deviceId rather than devId.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class IsLowPowerOptEnabledParams {
    public String deviceId;
}
