/*
 * Sends every message to L under the one fixed tag TAG, and w and e pass a throwable on only when
 * one is given, else they use the two-argument call.
 */
package com.calverex.smart.thingappai.util

import com.calverex.smart.android.common.utils.L

/**
 * 日志工具（Logcat tag 固定为 OnAppAi_DevOpRec）。
 */
object OnAppAiDevOpRecLog {
    const val TAG = "OnAppAi_DevOpRec"

    fun v(msg: String) {
        L.v(TAG, msg)
    }

    fun d(msg: String) {
        L.d(TAG, msg)
    }

    fun i(msg: String) {
        L.i(TAG, msg)
    }

    fun w(msg: String, tr: Throwable? = null) {
        if (tr != null) L.w(TAG, msg, tr) else L.w(TAG, msg)
    }

    fun e(msg: String, tr: Throwable? = null) {
        if (tr != null) L.e(TAG, msg, tr) else L.e(TAG, msg)
    }
}
