package com.calverex.smart.ipc.camera.multi;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.camera.utils.IntentUtils;
import com.calverex.smart.ipc.camera.multi.activity.CameraMultiActivity;

/**
 * Module router entry of the multi-camera screen: "camera_mutli_panel" (the home toolbar's camera
 * item) opens it on the cameras of the bundle's "homeId".
 */
public class MultiPanelApp extends ModuleApp {

    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
        if (TextUtils.equals(url, "camera_mutli_panel")) {
            IntentUtils.startActivity(context, bundle, requestCode, CameraMultiActivity.class);
        }
    }
}
