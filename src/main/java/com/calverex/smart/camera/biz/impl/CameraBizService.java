package com.calverex.smart.camera.biz.impl;

import com.calverex.smart.camera.ThingCameraSDKManager;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.panel.api.AbsCameraBizService;

/**
 * The camera business service. After each login (CameraApplication.afterLogin, once the camera
 * SDK's native side is up) the camera SDK gets the app's stat hook, made with the stat, log and UI
 * services registered then, so its events reach the app's stat service and device-log channel.
 */
public class CameraBizService extends AbsCameraBizService {

    private static final String TAG = "CameraBizService";

    @Override
    public void initIpcSdk() {
        ThingCameraSDKManager.Builder().setIStatEvent(new StatEventWrapper());
        L.i(TAG, "camera sdk stat hook set");
    }
}
