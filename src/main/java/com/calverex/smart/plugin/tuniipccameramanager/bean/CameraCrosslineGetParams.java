/*
 * Has the lineType, value and openState fields of the setting params, without devId.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class CameraCrosslineGetParams {
    public Integer lineType;
    public Object value;
    public Boolean openState;
}
