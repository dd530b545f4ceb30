package com.zenlanex.smart.gzlminiapp.arch

import android.os.Handler
import android.os.Looper

/**
 * Runs the tasks of a TaskContainer one message at a time on a looper (the main looper unless
 * another is given), so task bodies and their completion never run concurrently.
 */
class LooperTaskScheduler(looper: Looper = Looper.getMainLooper()) {

    private val handler = Handler(looper)

    fun schedule(runnable: Runnable) {
        handler.post(runnable)
    }

    fun cancelAll() {
        handler.removeCallbacksAndMessages(null)
    }
}
