package com.calverex.sensor.charts;

import com.calverex.smart.android.common.utils.L;

/**
 * The chart's log, over the SDK logger.
 */
public class LogUtil {

    private static final String TAG = "ThingChart";

    public static void i(String msg) {
        L.i(TAG, msg);
    }

    public static void e(String msg) {
        L.e(TAG, msg);
    }
}
