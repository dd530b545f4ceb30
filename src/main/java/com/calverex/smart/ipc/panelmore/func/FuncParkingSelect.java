package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Parking mode" row (DP parking_mode); a click asks for the choice (message 1687). */
public class FuncParkingSelect extends FuncCommonEnumItem {

    public FuncParkingSelect(MqttIPCCameraDeviceManager camera) {
        super(1687, camera, R.string.ipc_settings_parking_mode, "parking_mode", null, "FuncParkingSelect");
    }
}
