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
import com.calverex.smart.sdk.bean.UiInfo;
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

    /**
     * Routes to "panel" with the product id ("pid"), its panel package ("uiType", "ui") and
     * "i18nTime", plus the caller's extras and "source".
     */
    @Override
    public void goUniversalPanel(Activity activity, UiInfo uiInfo, String pid, long i18nTime, Bundle extras,
            String source) {
        Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
        bundle.putString("pid", pid);
        bundle.putLong("i18nTime", i18nTime);
        if (uiInfo != null) {
            bundle.putString("uiType", uiInfo.getType());
            bundle.putString("ui", uiInfo.getUi());
        }
        if (source != null) {
            bundle.putString("source", source);
        }
        if (!UrlRouter.execute(new UrlBuilder(activity, "panel").putExtras(bundle))) {
            L.e(TAG, "no universal panel for " + pid);
            Toast.makeText(activity, R.string.panel_caller_no_panel, Toast.LENGTH_SHORT).show();
        }
    }
}
