package com.zenlanex.smart.gzlminiapp.core.api.utils;

import com.calverex.smart.android.common.utils.L;

/**
 * The container's log, written through the SDK logger.
 */
public final class GZLLog {

    private GZLLog() {
    }

    public static void v(String tag, String msg) {
        L.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        L.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        L.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        L.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        L.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        L.e(tag, msg, t);
    }
}
