/*
 * A switch row with the base default messages.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Notifications" switch (DP message_notification). */
public class FuncMsgNotificationSwitch extends FuncCommonSwitchItem {

    /**
     * Only title, DP code and id are given; the messages come from the public constructor's
     * defaults.
     */
    public FuncMsgNotificationSwitch(MqttIPCCameraDeviceManager camera) {
        super(camera, R.string.ipc_settings_msg_notification, "message_notification", "FuncMsgNotificationSwitch");
    }
}
