/*
 * Stand-in for the camera SDK's picture flip modes: how a device's picture is turned for display
 * (read from its "basic_flip" DP).
 */
package com.calverex.smart.camera.devicecontrol.mode;

public enum CameraFlipMode {
    CLOSE,
    HORIZONTAL,
    VERTICAL,
    ROTATE,
    ROTATE90,
    ROTATE180,
    ROTATE270
}
