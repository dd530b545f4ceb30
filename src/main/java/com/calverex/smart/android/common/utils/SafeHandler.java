/*
 * Hands each message to a Callback held in a field. destroy() clears that field and removes every
 * queued message and runnable, so anything delivered afterwards is ignored.
 */
package com.calverex.smart.android.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A main-thread Handler whose callback is dropped on destroy, so late messages reach no one.
 */
public class SafeHandler extends Handler {

    private Callback callback;

    public SafeHandler(Callback callback) {
        this(Looper.getMainLooper(), callback);
    }

    public SafeHandler(Looper looper) {
        this(looper, null);
    }

    public SafeHandler(Looper looper, Callback callback) {
        super(looper);
        this.callback = callback;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        // Read into a local once, so a destroy() between the check and the call cannot pass a
        // null.
        Callback c = callback;
        if (c != null) {
            c.handleMessage(msg);
        }
    }

    public void destroy() {
        callback = null;
        // A null token removes all of this handler's pending callbacks and messages.
        removeCallbacksAndMessages(null);
    }
}
