package com.calverex.smart.camera.panelimpl.screen.util;

import android.app.ActivityManager;
import android.content.Context;

import com.calverex.smart.camera.utils.AppUtils;

/**
 * What the phone can afford: its performance tier and whether it runs hand-gesture recognition,
 * from its total memory.
 */
public final class DeviceUtils {

    /** Phones with at least this much memory (bytes) are HIGH and run gesture recognition. */
    private static final long HIGH_TIER_MEMORY = 6L * 1024 * 1024 * 1024;
    /** Gesture recognition needs at least this much memory (bytes). */
    private static final long GESTURE_MEMORY = 4L * 1024 * 1024 * 1024;

    public enum DeviceTier {
        HIGH,
        MID
    }

    private DeviceUtils() {
    }

    private static long totalMemory() {
        ActivityManager am = (ActivityManager) AppUtils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info.totalMem;
    }

    public static DeviceTier getDeviceTier() {
        return totalMemory() >= HIGH_TIER_MEMORY ? DeviceTier.HIGH : DeviceTier.MID;
    }

    public static boolean isSupportGestureRecognition() {
        return totalMemory() >= GESTURE_MEMORY;
    }
}
