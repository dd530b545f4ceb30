package com.calverex.smart.camera.chaos.middleware;

import com.calverex.smart.camera.utils.L;

/**
 * The camera part's state log.
 */
public final class StateServiceUtil {

    private static final String TAG = "CameraNativeLog";

    private StateServiceUtil() {
    }

    /** A line of the camera's native state log. */
    public static void sendNativeLog(String log) {
        L.i(TAG, log);
    }
}
