package com.calverex.smart.ipc.camera.ttt;

import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.ipc.camera.ttt.api.ITTTCameraManager;

/**
 * Makes the camera side of the IPC mini-app plugin for a container.
 */
public final class TUNIFactory {

    private TUNIFactory() {
    }

    /** The camera manager of the container; null without a container context. */
    public static ITTTCameraManager createCameraManager(TUNIContext context) {
        return context == null ? null : new TTTCameraManager(context);
    }
}
