package com.zenlanex.smart.gzlminiapp.core.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * The thread a mini-app's JS engine lives on: every call into the engine runs here, in order.
 * Timers (setTimeout/setInterval of the service JS) are posted here too.
 */
public class JSWorkerThread {

    private final Handler handler;

    public JSWorkerThread(Looper looper) {
        this.handler = new Handler(looper);
    }

    public boolean isCurrentThread() {
        return Looper.myLooper() == handler.getLooper();
    }

    /** Runs at once when called on this thread, else queues it. */
    public void execute(Runnable runnable) {
        if (isCurrentThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayed(Object token, Runnable runnable, long delayMillis) {
        handler.postAtTime(runnable, token, android.os.SystemClock.uptimeMillis() + delayMillis);
    }

    public void cancel(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    public void quit() {
        handler.removeCallbacksAndMessages(null);
        if (handler.getLooper() != Looper.getMainLooper()) {
            handler.getLooper().quitSafely();
        }
    }
}
