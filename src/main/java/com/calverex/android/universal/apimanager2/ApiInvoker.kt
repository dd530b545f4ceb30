package com.calverex.android.universal.apimanager2

import android.os.Handler
import android.os.HandlerThread
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.concurrent.locks.ReentrantLock

class ApiInvoker {

    var destroyed = false
    val blockingLock = ReentrantLock()
    val apiThread: HandlerThread by lazy {
        HandlerThread("TUNI_API_Thread").apply { start() }
    }
    val apiHandler: Handler by lazy {
        Handler(apiThread.looper)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> invokeBlocking(action: () -> T): T {
        // Posting and then waiting from the API thread would block its own looper, so the action
        // could never run; it runs inline instead.
        if (Thread.currentThread() == apiThread) {
            return action.invoke()
        }
        // A one-slot array lets the posted runnable hand its result back to this thread.
        val resultArr = arrayOfNulls<Any>(1)
        var error: Throwable? = null
        var done = false
        val blockingCondition = blockingLock.newCondition()
        // The lock is taken before posting so the signal from the API thread cannot be missed
        blockingLock.lock()
        apiHandler.post(object : Runnable {
            override fun run() {
                // What the action throws is handed back to the waiting thread.
                try {
                    resultArr[0] = action.invoke()
                } catch (e: Throwable) {
                    error = e
                }
                blockingLock.lock()
                try {
                    done = true
                    blockingCondition.signal()
                } finally {
                    blockingLock.unlock()
                }
            }
        })
        try {
            // await releases the lock while waiting, which lets the API thread take it to signal;
            // the wait goes on after a spurious wakeup and gives up after SYNC_INVOKE_TIMEOUT, 5000 ms.
            var nanos = TimeUnit.MILLISECONDS.toNanos(SYNC_INVOKE_TIMEOUT)
            while (!done && nanos > 0) {
                nanos = blockingCondition.awaitNanos(nanos)
            }
            if (!done) throw TimeoutException("action did not finish within $SYNC_INVOKE_TIMEOUT ms")
        } finally {
            blockingLock.unlock()
        }
        error?.let { throw it }
        return resultArr[0] as T
    }

    fun invokeNonBlocking(action: () -> Unit) {
        if (Thread.currentThread() == apiThread) {
            if (!destroyed) {
                action.invoke()
            }
            return
        }
        apiHandler.post(object : Runnable {
            override fun run() {
                // Checked when the runnable runs, so actions posted before destroy() are skipped
                // if destroy() ran first.
                if (!destroyed) {
                    action.invoke()
                }
            }
        })
    }

    fun destroy() {
        // destroyed is written on the API thread, the same thread that reads it before each posted
        // action.
        if (Thread.currentThread() != apiThread) throw IllegalStateException("destroy() must be called from the API thread")
        destroyed = true
    }

    companion object {
        const val ASYNC_INVOKE_TIMEOUT = 10000L
        const val SYNC_INVOKE_TIMEOUT = 5000L
    }
}
