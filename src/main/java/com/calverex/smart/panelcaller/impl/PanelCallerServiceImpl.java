package com.calverex.smart.panelcaller.impl;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.panelcaller.R;

/**
 * Checks the device, then routes to its panel: a camera to "rn_camera_panel", any other device to
 * "panel". A device that no home of the user holds, or that is offline, gets a tip instead.
 */
public class PanelCallerServiceImpl extends AbsPanelCallerService {

    private static final String TAG = "PanelCallerService";

    @Override
    public void goPanelWithCheckAndTip(Activity activity, String devId) {
        DeviceBean device = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device == null) {
            L.w(TAG, "no device " + devId);
            Toast.makeText(activity, R.string.panel_caller_device_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Boolean.TRUE.equals(device.getIsOnline())) {
            L.w(TAG, "device offline " + devId);
            Toast.makeText(activity, R.string.panel_caller_device_offline, Toast.LENGTH_SHORT).show();
            return;
        }
        String target = ThingIPCSdk.getCameraInstance().isIPCDevice(devId) ? "rn_camera_panel" : "panel";
        Bundle bundle = new Bundle();
        bundle.putString("devId", devId);
        if (!UrlRouter.execute(new UrlBuilder(activity, target).putExtras(bundle))) {
            L.e(TAG, "no panel for " + devId + " (" + target + ")");
            Toast.makeText(activity, R.string.panel_caller_no_panel, Toast.LENGTH_SHORT).show();
        }
    }
}
