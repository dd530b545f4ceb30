/*
 * Only fixes FuncCommonSwitchItem's arguments, which are the title string, the DP code and the id;
 * all other behavior comes from the superclass.
 */
package com.calverex.smart.ipc.panelmore.func;

import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.ipc.camera.ui.R;

/** The "Siren with motion" switch (DP siren_switch). */
public class FuncSirenLinkage extends FuncCommonSwitchItem {

    public FuncSirenLinkage(MqttIPCCameraDeviceManager camera) {
        super(camera, R.string.ipc_settings_siren_linkage, "siren_switch", "FuncSirenLinkage");
    }
}
