/*
 * Classifies the device by total RAM, read from ActivityManager.
 */
package com.zenlanex.smart.gzlminiapp.core.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The device's class by its memory: high (8 GB and more), middle (4 GB), low.
 */
public final class DeviceUtil {

    public enum LEVEL { HIGH, MIDDLE, LOW }

    private DeviceUtil() {
    }

    public static LEVEL getLevel(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            // When no ActivityManager is available, the device counts as low.
            return LEVEL.LOW;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Total memory is rounded up to whole GB. So 7.6 GB counts as 8 (HIGH), and 3.5 GB counts
        // as 4 (MIDDLE).
        long gb = (long) Math.ceil((double) info.totalMem / (1024L * 1024 * 1024));
        return gb >= 8 ? LEVEL.HIGH : gb >= 4 ? LEVEL.MIDDLE : LEVEL.LOW;
    }
}
