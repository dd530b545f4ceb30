package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Crossing the line" row (DP ipc_cross_border); a click asks for the choice (message 1689). */
public class FuncOutOffBounds extends FuncCommonEnumItem {

    public FuncOutOffBounds(MqttIPCCameraDeviceManager camera) {
        super(1689, camera, R.string.ipc_settings_out_of_bounds, "ipc_cross_border", null, "FuncOutOffBounds");
    }
}
