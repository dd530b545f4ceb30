/*
 * Binds DpSelectFunc to this camera and the DP ipc_recording_time, passing the same 1000 that
 * FuncSelectAlarmInterval passes.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;

/** The recording length options (DP ipc_recording_time). */
public class FuncSelectRecordingTime extends DpSelectFunc {

    public FuncSelectRecordingTime(MqttIPCCameraDeviceManager camera) {
        super(camera, "ipc_recording_time", 1000);
    }
}
