/*
 * Holds deviceId and enable; a new instance has enable set to false.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class EnableAudioNSParams {
    public String deviceId;
    public boolean enable;
}
