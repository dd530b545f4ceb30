/*
 * Pairs a device id string with a primitive boolean flag that reads false until it is set.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class EnableLowPowerOptParams {
    public String deviceId;
    public boolean enable;
}
