/*
 * Routes the "rn_camera_panel" URL to a camera panel screen and ignores any other URL. It first
 * tells any registered panel service about the entry. A debug tool service can then redirect to
 * the "camera_panel_2" route instead. Otherwise it builds an Intent carrying the caller's bundle,
 * picks the HD or phone panel activity by screen type, and chooses enter and exit animations. It
 * then starts the activity, asking for a result only when called from an Activity with a positive
 * request code.
 */
package com.calverex.smart.ipc.camera.rnpanel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.base.log.ThingCameraL;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.rnpanel.activity.TRCTSmartCameraHDPanelActivity;
import com.calverex.smart.ipc.camera.rnpanel.activity.TRCTSmartCameraPanelActivity;
import com.calverex.smart.ipc.debugtool.api.IPCDebugToolService;
import com.calverex.smart.ipc.panel.api.AbsCameraPanelService;
import com.calverex.smart.ipc.panel.api.base.utils.LargeScreenUtil;
import com.calverex.smart.uicommonanimation.R;

public class RnPanelApp extends ModuleApp {
    private static final String TAG = "RnPanelApp";

    @Override
    public void route(Context context, String urlString, Bundle bundle, int requestCode) {
        // Only this exact URL is handled. TextUtils.equals also accepts a null urlString, which
        // simply falls through and does nothing.
        if (TextUtils.equals(urlString, "rn_camera_panel")) {
            AbsCameraPanelService absCameraPanelService = MicroContext.findServiceByInterface(AbsCameraPanelService.class.getName());
            if (absCameraPanelService != null) {
                // The panel service is only notified; it does not end the route, and the code
                // below still runs.
                absCameraPanelService.enterPanel(urlString, bundle);
            }
            IPCDebugToolService ipcDebugToolService = MicroContext.getServiceManager().findServiceByInterface(IPCDebugToolService.class.getName());
            if (ipcDebugToolService != null) {
                // When this debug switch is on, only the device id is passed on, renamed from
                // "devId" to "extra_camera_uuid", and the React Native panel is not opened.
                if (ipcDebugToolService.isRnPanel2BlackPanel()) {
                    Bundle panelBundle = new Bundle();
                    panelBundle.putString("extra_camera_uuid", bundle.getString("devId"));
                    UrlRouter.execute(new UrlBuilder(context, "camera_panel_2").putExtras(panelBundle));
                    return;
                }
            }
            ThingCameraL.i(TAG, "Route", "Enter", "0", new String[]{"url_RNPanel"});
            Intent intent = new Intent();
            // The bundle is read directly here and below, so callers must pass a non-null one.
            intent.putExtras(bundle);

            boolean isActivity = context instanceof Activity;
            if (!isActivity) {
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if (LargeScreenUtil.isPad()) {
                intent.setClass(context, TRCTSmartCameraHDPanelActivity.class);
            } else {
                intent.setClass(context, TRCTSmartCameraPanelActivity.class);
            }
            // These defaults slide the new screen in from the right and the old one out to the
            // left. Callers without an Activity always keep them.
            int startEnterAnim = R.anim.slide_in_right;
            int startExitAnim = R.anim.slide_out_left;
            if (isActivity) {
                boolean alreadyShowedLoading = bundle.getBoolean("has_pre_loading_showed", false);
                L.i(TAG, "has_pre_loading_showed :" + alreadyShowedLoading);
                // If a loading screen was already shown before routing, no animation runs.
                // Otherwise tablets slide up from the bottom, while phones keep the side slide.
                if (alreadyShowedLoading) {
                    startEnterAnim = R.anim.slide_none;
                    startExitAnim = R.anim.slide_none;
                } else {
                    if (LargeScreenUtil.isPad()) {
                        startEnterAnim = R.anim.slide_bottom_to_top;
                        startExitAnim = R.anim.slide_none_medium_time;
                    }
                }
            }
            ActivityOptionsCompat animation = ActivityOptionsCompat.makeCustomAnimation(context, startEnterAnim, startExitAnim);
            // A result is requested only when there is an Activity to receive it and requestCode
            // is positive. With a requestCode of 0 or below, or a non-Activity context, the panel
            // starts without a result.
            if (isActivity && requestCode > 0) {
                ActivityCompat.startActivityForResult((Activity) context,
                        intent,
                        requestCode,
                        animation.toBundle());
            } else {
                ActivityCompat.startActivity(context,
                        intent,
                        animation.toBundle());
            }
        }
    }
}
