/*
 * A switch row reporting through messages the caller chooses, so the owner decides which messages
 * it hears.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Baby crying detection" switch (DP cry_detection_switch). */
public class FuncCrySoundSwitch extends FuncCommonSwitchItem {

    /**
     * Passes the caller's messages straight to the package-private base constructor.
     */
    public FuncCrySoundSwitch(int succMsg, int failMsg, MqttIPCCameraDeviceManager camera) {
        super(succMsg, failMsg, camera, R.string.ipc_settings_cry_switch, "cry_detection_switch", "FuncCrySoundSwitch");
    }
}
