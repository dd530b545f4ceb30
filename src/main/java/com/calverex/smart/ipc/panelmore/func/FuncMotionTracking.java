/*
 * A switch row reporting through success and failure messages the caller chooses.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Motion tracking" switch (DP motion_tracking). */
public class FuncMotionTracking extends FuncCommonSwitchItem {

    /**
     * Only the messages and camera come from the caller; the rest is fixed.
     */
    public FuncMotionTracking(int succMsg, int failMsg, MqttIPCCameraDeviceManager camera) {
        super(succMsg, failMsg, camera, R.string.ipc_settings_motion_tracking, "motion_tracking", "FuncMotionTracking");
    }
}
