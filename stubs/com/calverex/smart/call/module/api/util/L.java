/*
 * Stand-in for the call SDK's log (see CallModelStandIn): into the SDK log.
 */
package com.calverex.smart.call.module.api.util;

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
