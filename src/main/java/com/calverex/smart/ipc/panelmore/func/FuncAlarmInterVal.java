package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "PIR alarm interval" row (DP pir_alarm_interval); a click asks for the choice (the given message). */
public class FuncAlarmInterVal extends FuncCommonEnumItem {

    public FuncAlarmInterVal(int clickMsg, MqttIPCCameraDeviceManager camera) {
        super(clickMsg, camera, R.string.ipc_settings_pir_interval, "pir_alarm_interval", null, "FuncAlarmInterVal");
    }
}
