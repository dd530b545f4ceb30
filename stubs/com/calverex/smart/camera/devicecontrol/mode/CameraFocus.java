/*
 * Stand-in for the MQTT camera SDK's zoom directions: the value each publishes on DP
 * "zoom_control".
 */
package com.calverex.smart.camera.devicecontrol.mode;

public enum CameraFocus {
    ENLARGE("1"),
    SHRINK("0");

    private final String dpValue;

    CameraFocus(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
