package com.calverex.smart.jsbridge.utils;

import com.calverex.smart.android.common.utils.L;

/**
 * JSBridge 模块统一日志入口。
 * <p>
 * 统一使用 {@link L}，tag 固定为 {@value #TAG}，便于在 logcat 里按模块过滤。
 */
public final class WebLog {

    /**
     * Every message in this module is logged under this tag, so logcat filters depend on it.
     */
    static final String TAG = "thingwebview";

    public static void i(String msg) {
        L.i(TAG, msg);
    }

    public static void e(String msg) {
        L.e(TAG, msg);
    }

    public static void w(String msg) {
        L.w(TAG, msg);
    }
}
