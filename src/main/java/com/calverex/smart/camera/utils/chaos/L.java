package com.calverex.smart.camera.utils.chaos;

/**
 * The camera middleware's log, into the SDK log.
 */
public final class L {

    private L() {
    }

    public static void e(String tag, String msg) {
        com.calverex.smart.android.common.utils.L.e(tag, msg);
    }
}
