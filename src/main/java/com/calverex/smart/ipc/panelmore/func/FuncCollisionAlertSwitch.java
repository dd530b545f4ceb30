/*
 * A switch row reporting through the default MSG_OPERATE_SUCC and MSG_OPERATE_FAIL messages.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Collision alert" switch (DP collision_alarm_switch). */
public class FuncCollisionAlertSwitch extends FuncCommonSwitchItem {

    /**
     * The public constructor supplies those defaults; only the title, DP code and id are given.
     */
    public FuncCollisionAlertSwitch(MqttIPCCameraDeviceManager camera) {
        super(camera, R.string.ipc_settings_collision_switch, "collision_alarm_switch", "FuncCollisionAlertSwitch");
    }
}
