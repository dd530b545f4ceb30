package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Parking sensitivity" row (DP parking_sensitivity); a click asks for the choice (message 1688). */
public class FuncParkingSensitive extends FuncCommonEnumItem {

    public FuncParkingSensitive(MqttIPCCameraDeviceManager camera) {
        super(1688, camera, R.string.ipc_settings_parking_sensitivity, "parking_sensitivity", null, "FuncParkingSensitive");
    }
}
