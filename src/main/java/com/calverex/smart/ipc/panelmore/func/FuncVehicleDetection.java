/*
 * Fixes the title, DP code and id of a FuncCommonSwitchItem, and passes on the two message numbers
 * its creator chooses, as FuncPetFliter does.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Vehicle detection" switch (DP ipc_alarm_vehicle). */
public class FuncVehicleDetection extends FuncCommonSwitchItem {

    public FuncVehicleDetection(int succMsg, int failMsg, MqttIPCCameraDeviceManager camera) {
        super(succMsg, failMsg, camera, R.string.ipc_settings_vehicle_detection, "ipc_alarm_vehicle", "FuncVehicleDetection");
    }
}
