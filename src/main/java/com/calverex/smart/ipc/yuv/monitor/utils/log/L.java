package com.calverex.smart.ipc.yuv.monitor.utils.log;

/**
 * The video monitor's log, into the SDK log.
 */
public final class L {

    private L() {
    }

    public static void d(String tag, String msg) {
        com.calverex.smart.android.common.utils.L.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        com.calverex.smart.android.common.utils.L.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        com.calverex.smart.android.common.utils.L.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        com.calverex.smart.android.common.utils.L.e(tag, msg);
    }
}
