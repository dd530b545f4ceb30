/*
 * Scales a decoded message picture to a fixed size when one is set, then draws it into the
 * destination bitmap, mirrored by the chosen mode. The two-argument process runs first: without a
 * size it goes straight to the base class. With a size it scales the picture, hands that copy to
 * the base class, and frees the copy afterwards. The base class then calls the (dest, source)
 * overload, which applies the mirror matrix. Both settings are plain fields, so they should be set
 * before the request runs, and getName reflects both.
 */
package com.calverex.smart.ipc.messagecenter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.calverex.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Mirrors a message picture as the camera's picture is mirrored (horizontal or vertical); the
 * 180° turn is the request's rotation (FlipUtils.getRotateOptions).
 */
public class CameraPostprocessor extends BasePostprocessor {

    /**
     * CLOSE leaves the matrix in process as identity, so an unset postprocessor copies the picture
     * unchanged.
     */
    private CameraFlipMode mirror = CameraFlipMode.CLOSE;

    private int[] customRes;

    /** the picture is scaled to this width and height (null or not two sizes: as it comes). */
    public void setCustomRes(int[] customRes) {
        // For example, {640, 360} is kept, while {0, 480} or a three-element array becomes null.
        // The array itself is stored, so later writes to it change the size used.
        this.customRes = customRes != null && customRes.length == 2 && customRes[0] > 0 && customRes[1] > 0 ? customRes : null;
    }

    @Override
    public com.facebook.common.references.CloseableReference<Bitmap> process(Bitmap source,
            com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory bitmapFactory) {
        if (customRes == null) {
            return super.process(source, bitmapFactory);
        }
        // createScaledBitmap can return the source itself when the size already matches. The
        // finally block therefore recycles only a new copy, and only after the base class has
        // drawn it into its own bitmap.
        Bitmap scaled = Bitmap.createScaledBitmap(source, customRes[0], customRes[1], true);
        try {
            return super.process(scaled, bitmapFactory);
        } finally {
            if (scaled != source) {
                scaled.recycle();
            }
        }
    }

    public void setMirror(CameraFlipMode mode) {
        mirror = mode == null ? CameraFlipMode.CLOSE : mode;
    }

    @Override
    public String getName() {
        return "CameraPostprocessor:" + mirror + ":" + java.util.Arrays.toString(customRes);
    }

    @Override
    public void process(Bitmap dest, Bitmap source) {
        Matrix matrix = new Matrix();
        if (mirror == CameraFlipMode.HORIZONTAL) {
            // The pivot is the centre, so for a width of 640 the pivot x is 320 and x = 0 lands on
            // 640. The picture stays inside the destination.
            matrix.setScale(-1, 1, source.getWidth() / 2f, source.getHeight() / 2f);
        } else if (mirror == CameraFlipMode.VERTICAL) {
            matrix.setScale(1, -1, source.getWidth() / 2f, source.getHeight() / 2f);
        }
        // Any other mode, ROTATE included, leaves the matrix identity, so the pixels are drawn
        // unchanged.
        new Canvas(dest).drawBitmap(source, matrix, null);
    }
}
