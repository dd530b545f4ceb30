/*
 * A switch row publishing pir_switch with default result messages.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "PIR alarm" switch (DP pir_switch). */
public class FuncMsgPirSwitch extends FuncCommonSwitchItem {

    /**
     * The public constructor fills in MSG_OPERATE_SUCC and MSG_OPERATE_FAIL.
     */
    public FuncMsgPirSwitch(MqttIPCCameraDeviceManager camera) {
        super(camera, R.string.ipc_settings_msg_pir, "pir_switch", "FuncMsgPirSwitch");
    }
}
