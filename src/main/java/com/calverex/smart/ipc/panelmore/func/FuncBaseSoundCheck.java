/*
 * A switch row that takes its success and failure message codes from the caller.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Sound detection" switch (DP decibel_switch). */
public class FuncBaseSoundCheck extends FuncCommonSwitchItem {

    /**
     * The id doubles as the row's id in the switch item.
     */
    public FuncBaseSoundCheck(int succMsg, int failMsg, MqttIPCCameraDeviceManager camera) {
        super(succMsg, failMsg, camera, R.string.ipc_settings_sound_switch, "decibel_switch", "FuncBaseSoundCheck");
    }
}
