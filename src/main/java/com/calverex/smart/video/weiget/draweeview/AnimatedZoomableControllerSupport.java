package com.calverex.smart.video.weiget.draweeview;

import android.graphics.Matrix;

/**
 * The zoom of a ZoomableDraweeView: a scale between 1 and the maximum around a focus point,
 * kept as the view's drawing transform.
 */
public class AnimatedZoomableControllerSupport implements ZoomableController {

    private final Matrix transform = new Matrix();
    private float maxScaleFactor = 2.0f;
    private float scale = 1.0f;

    public static AnimatedZoomableControllerSupport newInstance() {
        return new AnimatedZoomableControllerSupport();
    }

    @Override
    public void setMaxScaleFactor(float maxScaleFactor) {
        this.maxScaleFactor = maxScaleFactor;
    }

    public float getScaleFactor() {
        return scale;
    }

    /** Scales by the factor around (x, y), kept within 1 and the maximum. */
    public void zoomBy(float factor, float x, float y) {
        float target = Math.max(1.0f, Math.min(maxScaleFactor, scale * factor));
        if (target == 1.0f) {
            reset();
            return;
        }
        transform.postScale(target / scale, target / scale, x, y);
        scale = target;
    }

    public void reset() {
        transform.reset();
        scale = 1.0f;
    }

    public Matrix getTransform() {
        return transform;
    }
}
