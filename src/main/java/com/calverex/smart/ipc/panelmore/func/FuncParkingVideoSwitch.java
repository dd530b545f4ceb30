/*
 * Only fixes FuncCommonSwitchItem's arguments, which are the title string, the DP code and the id;
 * all other behavior comes from the superclass.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Parking video" switch (DP parking_video_switch). */
public class FuncParkingVideoSwitch extends FuncCommonSwitchItem {

    public FuncParkingVideoSwitch(MqttIPCCameraDeviceManager camera) {
        super(camera, R.string.ipc_settings_parking_video, "parking_video_switch", "FuncParkingVideoSwitch");
    }
}
