package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Local detection schedule" row (DP motion_local_timer); a click asks for the choice (the given message). */
public class FuncLocalOpenTime extends FuncCommonEnumItem {

    public FuncLocalOpenTime(int clickMsg, MqttIPCCameraDeviceManager camera) {
        super(clickMsg, camera, R.string.ipc_settings_local_open_time, "motion_local_timer", null, "FuncLocalOpenTime");
    }
}
