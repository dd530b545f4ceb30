/*
 * Logs every video message under the GZLVideo tag; e includes the throwable only when one is
 * given.
 */
package com.calverex.smart.plugin.tunidlvideomanager.utils

import com.calverex.smart.android.common.utils.L

/**
 * The video views' log, over the SDK logger.
 */
object LogUtil {
    private const val TAG = "GZLVideo"

    @JvmStatic
    fun i(msg: String) = L.i(TAG, msg)

    @JvmStatic
    fun d(msg: String) = L.d(TAG, msg)

    @JvmStatic
    fun e(msg: String, t: Throwable? = null) = if (t == null) L.e(TAG, msg) else L.e(TAG, msg, t)
}
