package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Motion sensitivity" row (DP motion_sensitivity); a click asks for the choice (message 1682). */
public class FuncMotionMonitorSensitivity extends FuncCommonEnumItem {

    public FuncMotionMonitorSensitivity(MqttIPCCameraDeviceManager camera) {
        super(1682, camera, R.string.ipc_settings_motion_sensitivity, "motion_sensitivity", null, "FuncMotionMonitorSensitivity");
    }
}
