package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Motion detection" switch (DP motion_switch). */
public class FuncMotionMonitorSwitch extends FuncCommonSwitchItem {

    public FuncMotionMonitorSwitch(int succMsg, int failMsg, MqttIPCCameraDeviceManager camera) {
        super(succMsg, failMsg, camera, R.string.ipc_settings_motion_switch, "motion_switch", "FuncMotionMonitorSwitch");
    }

    /** With bird identity the row says that birds are told apart too. */
    public boolean hasBirdIdentityCapacity;

    @Override
    protected int getTitleRes() {
        return hasBirdIdentityCapacity ? R.string.ipc_settings_motion_bird_switch : super.getTitleRes();
    }
}
