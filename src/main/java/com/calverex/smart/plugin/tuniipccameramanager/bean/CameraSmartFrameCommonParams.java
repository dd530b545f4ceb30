/*
 * Holds just a devId string, named devId rather than deviceId.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class CameraSmartFrameCommonParams {
    public String devId;
}
