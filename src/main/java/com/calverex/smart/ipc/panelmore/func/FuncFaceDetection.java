/*
 * A switch row reporting publish results through the messages the caller passes in.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Face detection" switch (DP ipc_face_detection). */
public class FuncFaceDetection extends FuncCommonSwitchItem {

    /**
     * Title, DP code and id are fixed; only the messages and camera vary.
     */
    public FuncFaceDetection(int succMsg, int failMsg, MqttIPCCameraDeviceManager camera) {
        super(succMsg, failMsg, camera, R.string.ipc_settings_face_detection, "ipc_face_detection", "FuncFaceDetection");
    }
}
