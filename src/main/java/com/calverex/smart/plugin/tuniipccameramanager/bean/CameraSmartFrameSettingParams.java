/*
 * Adds devId to the frameType, value and openState of the get params.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class CameraSmartFrameSettingParams {
    public String devId;
    public Integer frameType;
    public Object value;
    public Boolean openState;
}
