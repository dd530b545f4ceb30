/*
 * Passes each log-level call unchanged to L, along with its tag, message and any throwable. The
 * protected constructor stops direct creation but still allows subclasses.
 */
package com.calverex.smart.api.logger;

import com.calverex.smart.android.common.utils.L;

/**
 * The modules' log calls, written to the SDK logger.
 */
public class LogUtil {

    protected LogUtil() {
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
