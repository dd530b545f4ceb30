package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Vision sensitivity" row (DP cv_sensitivity); a click asks for the choice (message 1689). */
public class FuncCVSensitive extends FuncCommonEnumItem {

    public FuncCVSensitive(MqttIPCCameraDeviceManager camera) {
        super(1689, camera, R.string.ipc_settings_cv_sensitivity, "cv_sensitivity", null, "FuncCVSensitive");
    }
}
