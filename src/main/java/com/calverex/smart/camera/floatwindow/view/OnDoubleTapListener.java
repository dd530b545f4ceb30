/*
 * Feeds a view's touches into a GestureDetector. It calls onSingleTap only once a tap can no
 * longer become a double tap, and onDoubleTap on the second tap.
 */
package com.calverex.smart.camera.floatwindow.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Tells a single tap from a double tap on a view.
 */
public abstract class OnDoubleTapListener implements View.OnTouchListener {

    private final GestureDetector detector;

    public OnDoubleTapListener(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down makes onTouch return true, so the view keeps getting the later
                // events of the gesture that the detector needs.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onSingleTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Qualified because the listener's own onDoubleTap(MotionEvent) hides the outer
                // no-argument one.
                OnDoubleTapListener.this.onDoubleTap();
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public abstract void onDoubleTap();

    public abstract void onSingleTap();
}
