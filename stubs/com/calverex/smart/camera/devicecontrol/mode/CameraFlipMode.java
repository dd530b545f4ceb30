/*
 * Stand-in for the camera SDK's picture flip modes: how a device's picture is turned for display
 * (read from its "basic_flip" DP).
 */
package com.calverex.smart.camera.devicecontrol.mode;

public enum CameraFlipMode {
    CLOSE("0"),
    HORIZONTAL("1"),
    VERTICAL("2"),
    ROTATE("3"),
    ROTATE90("90"),
    ROTATE180("180"),
    ROTATE270("270");

    // the mode's text as the players pass it
    public final String dpValue;

    CameraFlipMode(String dpValue) {
        this.dpValue = dpValue;
    }

    /** The mode of the text; CLOSE for null or an unknown text. */
    public static CameraFlipMode parse(String dpValue) {
        for (CameraFlipMode mode : values()) {
            if (mode.dpValue.equals(dpValue)) {
                return mode;
            }
        }
        return CLOSE;
    }
}
