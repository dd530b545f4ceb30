package com.calverex.smart.sdk.bean;

/**
 * A Matter device's node in the app's fabric: whether the app controls it.
 */
public class DeviceNodeBean {

    public String devId;
    public boolean control;

    public String getDevId() {
        return devId;
    }

    public boolean getControl() {
        return control;
    }
}
