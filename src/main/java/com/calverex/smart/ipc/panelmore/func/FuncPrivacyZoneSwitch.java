/*
 * Only fixes FuncCommonSwitchItem's arguments, which are the title string, the DP code and the id;
 * all other behavior comes from the superclass.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Privacy zones" switch (DP privacy_area_switch). */
public class FuncPrivacyZoneSwitch extends FuncCommonSwitchItem {

    public FuncPrivacyZoneSwitch(MqttIPCCameraDeviceManager camera) {
        super(camera, R.string.ipc_settings_privacy_zone_switch, "privacy_area_switch", "FuncPrivacyZoneSwitch");
    }
}
