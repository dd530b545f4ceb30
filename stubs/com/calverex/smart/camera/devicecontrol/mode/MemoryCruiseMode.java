/*
 * Stand-in for the camera SDK's PTZ cruise modes: the value each writes to the "cruise_mode" DP.
 */
package com.calverex.smart.camera.devicecontrol.mode;

public enum MemoryCruiseMode {
    PANORAMA("0"),
    MEMORY_POINT("1");

    private final String dpValue;

    MemoryCruiseMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
