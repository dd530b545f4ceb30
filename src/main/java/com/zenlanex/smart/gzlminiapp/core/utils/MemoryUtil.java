package com.zenlanex.smart.gzlminiapp.core.utils;

import android.os.SystemClock;

/**
 * The memory the app uses (Java heap, in MB) and when a mini-app page started, for the memory
 * alarms.
 */
public final class MemoryUtil {

    private static volatile long pageStartMs;

    private MemoryUtil() {
    }

    public static void pointMiniAppPageStart() {
        pageStartMs = SystemClock.elapsedRealtime();
    }

    public static long getMiniAppPageStart() {
        return pageStartMs;
    }

    /** The used heap in MB; -1.0 when it can't be read. */
    public static double getAppMemory() {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        return used < 0 ? -1.0 : used / (1024.0 * 1024.0);
    }
}
