/*
 * The phone's camera panel: it adds itself to ActivityUtils' list of camera activities after
 * super.onCreate, and removes itself before super.onDestroy, so it is listed exactly while it
 * lives.
 */
package com.calverex.smart.ipc.camera.rnpanel.activity;

import android.os.Bundle;

import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.panel.base.activity.ThingRCTSmartPanelActivity;

/**
 * The camera's panel on a phone (router target "rn_camera_panel", see RnPanelApp).
 */
public class TRCTSmartCameraPanelActivity extends ThingRCTSmartPanelActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addCameraActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityUtils.removeCameraActivity(this);
        super.onDestroy();
    }
}
