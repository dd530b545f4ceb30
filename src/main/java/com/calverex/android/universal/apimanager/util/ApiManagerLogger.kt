/*
 * Writes error logs under one tag and throttles stack traces per method name, so one method's
 * trace appears at most once every five seconds. Other failures of that method inside the window
 * log a single skipped line instead.
 */
package com.calverex.android.universal.apimanager.util

import android.os.SystemClock
import com.calverex.smart.android.common.utils.L

object ApiManagerLogger {

    private const val TAG = "ModuleInvokeLogger"
    private const val LOG_EXCEPTION_INTERVAL = 5000L

    /**
     * Keyed by method alone, so equal method names in different modules share one window.
     */
    private val lastErrorInvokeTime = mutableMapOf<String, Long>()

    fun e(msg: String) {
        L.e(TAG, msg)
    }

    fun e(
        module: String,
        method: String,
        msg: String,
        ex: Throwable? = null,
    ) {
        if (ex == null) {
            L.e(TAG, msg)
            return
        }

        val lastLogTime = lastErrorInvokeTime[method] ?: 0L
        val currentTime = SystemClock.elapsedRealtime()
        // Example: a trace logged at 10000 ms suppresses traces until after 15000 ms. Skipped
        // calls leave the stamp unchanged, so the window is not extended.
        if (currentTime - lastLogTime > LOG_EXCEPTION_INTERVAL) {
            L.e(TAG, "[$module.$method] $msg\n${ex.stackTraceToString()}")
            lastErrorInvokeTime[method] = currentTime
        } else {
            L.e(TAG, "[$module.$method][SKIPPED] $msg")
        }
    }
}
