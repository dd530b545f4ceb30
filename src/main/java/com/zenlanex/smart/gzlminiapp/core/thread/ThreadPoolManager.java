package com.zenlanex.smart.gzlminiapp.core.thread;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.asynclib.schedulers.ThreadEnv;

/**
 * The container's threads: the main thread for UI work.
 */
public final class ThreadPoolManager {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadPoolManager() {
    }

    /** Runs at once when already on the main thread, else posts it there. */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    /** Runs off the main thread, on the app's IO pool. */
    public static void executeIOByThing(Runnable runnable) {
        ThreadEnv.io().execute(runnable);
    }
}
