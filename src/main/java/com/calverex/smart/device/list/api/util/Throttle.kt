package com.calverex.smart.device.list.api.util

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.calverex.smart.device.list.api.ext.logDevList

/**
 * Runs [update] on [looper] at most once per [intervalMs]: requests within the interval after an
 * update are folded into one update at the interval's end.
 */
class Throttle(
    looper: Looper,
    private val intervalMs: Long,
    private val name: String,
    private val update: ThrottleUpdate
) {

    private var lastRun = 0L

    private val handler = Handler(looper) {
        lastRun = SystemClock.uptimeMillis()
        update.update()
        true
    }

    fun requestUpdate() {
        handler.post {
            if (handler.hasMessages(MSG_UPDATE)) {
                return@post
            }
            val wait = lastRun + intervalMs - SystemClock.uptimeMillis()
            if (wait <= 0) {
                handler.sendEmptyMessage(MSG_UPDATE)
            } else {
                logDevList("$name throttled ${wait}ms")
                handler.sendEmptyMessageDelayed(MSG_UPDATE, wait)
            }
        }
    }

    fun clear() {
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        private const val MSG_UPDATE = 1
    }
}
