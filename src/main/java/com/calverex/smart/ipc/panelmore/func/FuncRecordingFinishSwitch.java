/*
 * A FuncCommonSwitchItem with its title, DP code and id fixed, and with the fixed message numbers
 * 1001 and 1002 rather than ones its creator chooses.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Stop when the motion ends" switch (DP ipc_recording_finish). */
public class FuncRecordingFinishSwitch extends FuncCommonSwitchItem {

    public FuncRecordingFinishSwitch(MqttIPCCameraDeviceManager camera) {
        super(1001, 1002, camera, R.string.ipc_settings_recording_finish, "ipc_recording_finish", "FuncRecordingFinishSwitch");
    }
}
