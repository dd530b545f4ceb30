/*
 * A switch row whose publish results go to handler messages the caller chooses.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Only people" switch (DP humanoid_filter). */
public class FuncHumanFliter extends FuncCommonSwitchItem {

    /**
     * The id repeats the class name as spelled.
     */
    public FuncHumanFliter(int succMsg, int failMsg, MqttIPCCameraDeviceManager camera) {
        super(succMsg, failMsg, camera, R.string.ipc_settings_human_filter, "humanoid_filter", "FuncHumanFliter");
    }
}
