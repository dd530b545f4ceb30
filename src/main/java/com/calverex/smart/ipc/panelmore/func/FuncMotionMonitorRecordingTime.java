package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Recording length" row (DP ipc_recording_time); a click asks for the choice (message 1687). */
public class FuncMotionMonitorRecordingTime extends FuncCommonEnumItem {

    public FuncMotionMonitorRecordingTime(MqttIPCCameraDeviceManager camera) {
        super(1687, camera, R.string.ipc_settings_recording_time, "ipc_recording_time", null, "FuncMotionMonitorRecordingTime");
    }
}
