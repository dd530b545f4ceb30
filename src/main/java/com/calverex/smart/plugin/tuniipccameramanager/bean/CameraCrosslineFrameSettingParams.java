/*
 * Groups devId, lineType, an untyped value and openState; the boxed fields stay null when unset.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class CameraCrosslineFrameSettingParams {
    public String devId;
    public Integer lineType;
    public Object value;
    public Boolean openState;
}
