/*
 * A switch row using the shared default result messages.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Push to the phone" switch (DP msg_push_switch). */
public class FuncMsgPushSwitch extends FuncCommonSwitchItem {

    /**
     * Shown only when the camera reports msg_push_switch, through the base isSupport.
     */
    public FuncMsgPushSwitch(MqttIPCCameraDeviceManager camera) {
        super(camera, R.string.ipc_settings_msg_push, "msg_push_switch", "FuncMsgPushSwitch");
    }
}
