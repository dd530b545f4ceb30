/*
 * Holds a single public deviceId string, null until something sets it.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class CameraConfigParams {
    public String deviceId;
}
