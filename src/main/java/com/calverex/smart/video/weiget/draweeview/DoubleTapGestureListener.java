package com.calverex.smart.video.weiget.draweeview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A double tap zooms a ZoomableDraweeView in to its maximum at the tap, or back out.
 */
public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final ZoomableDraweeView view;

    public DoubleTapGestureListener(ZoomableDraweeView view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        AnimatedZoomableControllerSupport controller = view.getZoomableController();
        if (controller.getScaleFactor() > 1.0f) {
            controller.reset();
        } else {
            controller.zoomBy(Float.MAX_VALUE, e.getX(), e.getY());
        }
        view.invalidate();
        return true;
    }
}
