/*
 * Measures frame rate with Choreographer. While running, doFrame posts itself again for every
 * frame and counts the frames in a window of at least one second. It reports the count scaled to
 * one second.
 */
package com.zenlanex.smart.gzlminiapp.core.experience;

import android.view.Choreographer;

/**
 * Counts the frames the screen draws: once a second the callback hears the frames of that second.
 */
public class GZLFPSMonitor implements Choreographer.FrameCallback {

    /** Hears each second's frame count. */
    public interface FPSCallback {
        void onFPSCalculated(long fps);
    }

    private static final long SECOND_NANOS = 1_000_000_000L;

    private final FPSCallback callback;
    private boolean running;
    private long windowStart;
    private long frames;

    public GZLFPSMonitor(FPSCallback callback) {
        this.callback = callback;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        windowStart = 0;
        frames = 0;
        Choreographer.getInstance().postFrameCallback(this);
    }

    public void stop() {
        running = false;
        Choreographer.getInstance().removeFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!running) {
            return;
        }
        // The first frame only opens the window and is not counted; a windowStart of 0 means no
        // frame has arrived yet.
        if (windowStart == 0) {
            windowStart = frameTimeNanos;
        } else {
            frames++;
            long elapsed = frameTimeNanos - windowStart;
            if (elapsed >= SECOND_NANOS) {
                // The count is scaled by the true elapsed time: 61 frames over 1.016 s gives 61 *
                // 10^9 / 1016000000 = 60 in long division.
                callback.onFPSCalculated(frames * SECOND_NANOS / elapsed);
                windowStart = frameTimeNanos;
                frames = 0;
            }
        }
        Choreographer.getInstance().postFrameCallback(this);
    }
}
