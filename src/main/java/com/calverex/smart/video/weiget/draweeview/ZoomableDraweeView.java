/*
 * Draws a Fresco picture through its zoom controller's matrix and feeds touches to two detectors.
 * A ScaleGestureDetector turns pinches into controller zooms. An optional GestureDetector, built
 * by setTapListener, handles taps. The controller is shared state that onDraw, the pinch callback
 * and onTouchEvent all read.
 */
package com.calverex.smart.video.weiget.draweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A Fresco picture view that zooms: pinch within its controller's range, taps and double taps
 * through its tap listener.
 */
public class ZoomableDraweeView extends SimpleDraweeView {

    /**
     * Every read goes through this field, so a controller set later takes over at the next touch
     * or draw.
     */
    private AnimatedZoomableControllerSupport mZoomableController = AnimatedZoomableControllerSupport.newInstance();
    private GestureDetector mTapDetector;
    private final ScaleGestureDetector scaleDetector;

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is the change since the last callback, and the controller
                // multiplies it onto its scale and clamps it. For example, with a maximum of 2 and
                // a scale of 1.5, a factor of 1.2 gives 1.8, while a factor of 1.5 is capped at 2.
                mZoomableController.zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    public void setZoomableController(AnimatedZoomableControllerSupport controller) {
        mZoomableController = controller;
        invalidate();
    }

    /** the zoom as a ZoomableController (the view's own kind). */
    public void setZoomableController(ZoomableController controller) {
        // Any other ZoomableController implementation fails this cast with a ClassCastException.
        setZoomableController((AnimatedZoomableControllerSupport) controller);
    }

    public AnimatedZoomableControllerSupport getZoomableController() {
        return mZoomableController;
    }

    /**
     * One listener serves both single taps and double taps, and each call builds a fresh detector.
     */
    public void setTapListener(GestureDetector.SimpleOnGestureListener listener) {
        mTapListener = listener;
        mTapDetector = new GestureDetector(getContext(), listener);
        mTapDetector.setOnDoubleTapListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only when interception is switched off and the picture is zoomed past 1 does the parent
        // lose the gesture; at scale 1 the parent can still swipe.
        if (!mAllowTouchInterceptionWhileZoomed && getParent() != null
                && getZoomableController().getScaleFactor() > 1.0f) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        if (mTapDetector != null) {
            mTapDetector.onTouchEvent(event);
        }
        // Returning true keeps the rest of the gesture coming after the down event.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring around the concat keeps the zoom matrix from leaking into later
        // drawing on the same canvas.
        int save = canvas.save();
        canvas.concat(mZoomableController.getTransform());
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }

    private GestureDetector.SimpleOnGestureListener mTapListener;
    private boolean mAllowTouchInterceptionWhileZoomed = true;

    public GestureDetector.SimpleOnGestureListener getTapListener() {
        return mTapListener;
    }

    public boolean getAllowTouchInterceptionWhileZoomed() {
        return mAllowTouchInterceptionWhileZoomed;
    }

    /** Whether a pager around may take the finger while the picture is zoomed. */
    public void setAllowTouchInterceptionWhileZoomed(boolean allow) {
        mAllowTouchInterceptionWhileZoomed = allow;
    }
}
