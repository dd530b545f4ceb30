package com.garbefen.uniplugin_module.utils;

import android.util.Log;

/**
 * Plugin logger: logcat under the TuYaPlugin tag, which NativeLogCollector's logcat stream
 * collects.
 */
public final class L {

    private static final String TAG = "TuYaPlugin";

    private L() {
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
