package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Collision sensitivity" row (DP collision_sensitivity); a click asks for the choice (message 1687). */
public class FuncCollisionSensitive extends FuncCommonEnumItem {

    public FuncCollisionSensitive(MqttIPCCameraDeviceManager camera) {
        super(1687, camera, R.string.ipc_settings_collision_sensitivity, "collision_sensitivity", null, "FuncCollisionSensitive");
    }
}
