/*
 * Pairs deviceId with a primitive enable flag that defaults to false.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class EnableAudioAECParams {
    public String deviceId;
    public boolean enable;
}
