/*
 * Stand-in for the MQTT camera SDK's PTZ directions (see MqttIPCCameraDeviceManager): the value
 * each direction publishes on DP "ptz_control", and the states the device reports on it.
 */
package com.calverex.smart.camera.devicecontrol.mode;

public enum PTZDirection {
    UP("0"),
    RIGHT("2"),
    DOWN("4"),
    LEFT("6"),
    ROTATE("rotate"),
    CALIBRATING("calibrating");

    private final String dpValue;

    PTZDirection(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
