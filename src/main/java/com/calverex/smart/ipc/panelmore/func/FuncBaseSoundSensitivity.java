package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Sound sensitivity" row (DP decibel_sensitivity); a click asks for the choice (the given message). */
public class FuncBaseSoundSensitivity extends FuncCommonEnumItem {

    public FuncBaseSoundSensitivity(int clickMsg, MqttIPCCameraDeviceManager camera) {
        super(clickMsg, camera, R.string.ipc_settings_sound_sensitivity, "decibel_sensitivity", null, "FuncBaseSoundSensitivity");
    }
}
