/*
 * Switches the same DP as FuncMotionMonitorSwitch, but with default messages and its own id.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Motion detection" switch (DP motion_switch). */
public class FuncMsgMotionDetectionCheck extends FuncCommonSwitchItem {

    /**
     * Unlike FuncMotionMonitorSwitch, the title never switches to the bird variant.
     */
    public FuncMsgMotionDetectionCheck(MqttIPCCameraDeviceManager camera) {
        super(camera, R.string.ipc_settings_motion_switch, "motion_switch", "FuncMsgMotionDetectionCheck");
    }
}
