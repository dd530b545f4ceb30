/*
 * A switch row whose success message differs from the base default while its failure message
 * matches it.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Detection area" switch (DP motion_area_switch). */
public class FuncDesignatedScreenswitch extends FuncCommonSwitchItem {

    /**
     * 1680 equals MSG_OPERATE_FAIL; 1677 is not MSG_OPERATE_SUCC.
     */
    public FuncDesignatedScreenswitch(MqttIPCCameraDeviceManager camera) {
        super(1677, 1680, camera, R.string.ipc_settings_motion_area_switch, "motion_area_switch", "FuncDesignatedScreenswitch");
    }
}
