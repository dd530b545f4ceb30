/*
 * Fixes the title, DP code and id of a FuncCommonSwitchItem, and passes on the two message numbers
 * its creator chooses.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Pet detection" switch (DP pet_detection). */
public class FuncPetFliter extends FuncCommonSwitchItem {

    public FuncPetFliter(int succMsg, int failMsg, MqttIPCCameraDeviceManager camera) {
        super(succMsg, failMsg, camera, R.string.ipc_settings_pet_detection, "pet_detection", "FuncPetFliter");
    }
}
