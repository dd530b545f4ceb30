package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Alarm interval" row (DP motion_interval); a click asks for the choice (message 1688). */
public class FuncMotionMonitorAlarmInterval extends FuncCommonEnumItem {

    public FuncMotionMonitorAlarmInterval(MqttIPCCameraDeviceManager camera) {
        super(1688, camera, R.string.ipc_settings_motion_interval, "motion_interval", null, "FuncMotionMonitorAlarmInterval");
    }
}
