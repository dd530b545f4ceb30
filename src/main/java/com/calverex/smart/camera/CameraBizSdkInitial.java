package com.calverex.smart.camera;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.L;

/**
 * Starts the camera business SDK once per process after login: the camera core is made ready so
 * the first camera screen needs no set-up.
 */
final class CameraBizSdkInitial {

    private static final String TAG = "CameraBizSdkInitial";
    private static boolean initialized;

    private CameraBizSdkInitial() {
    }

    static synchronized void init() {
        if (initialized) {
            return;
        }
        // the camera SDK's native side: codecs, audio engine and the camera libraries
        ThingCameraSDKManager.init(AppUtils.getContext());
        initialized = ThingIPCSdk.getCameraInstance() != null;
        L.i(TAG, "camera biz sdk ready: " + initialized);
    }
}
