package com.calverex.smart.camera.panelimpl.screen.util;

import android.app.ActivityManager;
import android.content.Context;

import com.calverex.smart.camera.utils.AppUtils;

/**
 * Whether the phone is a low-end one, which the smart image quality is not offered on: the
 * system's own low-RAM flag.
 */
public final class DevicePerformanceUtil {

    private DevicePerformanceUtil() {
    }

    public static boolean isLowPhone() {
        ActivityManager am = (ActivityManager) AppUtils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }
}
