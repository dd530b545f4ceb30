/*
 * Each call sets a new click listener on the view, and that listener keeps its own last-accepted
 * time, so taps are filtered per view.
 */
package com.calverex.smart.camera.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * A view's click with repeated taps within half a second dropped.
 */
public final class RXClickUtils {

    private static final long WINDOW_MS = 500;

    public interface IRxCallback {
        void rxOnClick(View v);
    }

    private RXClickUtils() {
    }

    public static void clickView(View view, IRxCallback callback) {
        if (view == null) {
            return;
        }
        // Starting at minus the window lets the first tap through, and dropped taps don't move it:
        // a tap accepted at 1000 ms blocks one at 1300, and one at 1500 passes.
        final long[] last = {-WINDOW_MS};
        view.setOnClickListener(v -> {
            long now = SystemClock.uptimeMillis();
            if (now - last[0] < WINDOW_MS) {
                return;
            }
            last[0] = now;
            if (callback != null) {
                callback.rxOnClick(v);
            }
        });
    }
}
