package com.calverex.smart.uispecs.component.util;

import android.os.SystemClock;
import android.view.View;

/**
 * View helpers of the UI specs.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    /**
     * Sets the click listener so that a click within intervalMs of the last one that was let
     * through is dropped.
     */
    public static void preventRepeatedClick(View view, long intervalMs, View.OnClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            private long last = -1;

            @Override
            public void onClick(View v) {
                long now = SystemClock.elapsedRealtime();
                if (last >= 0 && now - last < intervalMs) {
                    return;
                }
                last = now;
                listener.onClick(v);
            }
        });
    }
}
