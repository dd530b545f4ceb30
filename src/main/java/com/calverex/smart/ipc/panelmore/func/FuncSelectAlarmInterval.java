package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;

/** The PIR alarm interval options (DP pir_alarm_interval). */
public class FuncSelectAlarmInterval extends DpSelectFunc {

    public FuncSelectAlarmInterval(MqttIPCCameraDeviceManager camera) {
        super(camera, "pir_alarm_interval", 1000);
    }
}
