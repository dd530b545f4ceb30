/*
 * Holds frameType, an Object value of any type, and openState, all nullable.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class CameraSmartFrameGetParams {
    public Integer frameType;
    public Object value;
    public Boolean openState;
}
