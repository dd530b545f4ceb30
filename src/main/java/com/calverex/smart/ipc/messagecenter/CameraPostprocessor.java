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

    private CameraFlipMode mirror = CameraFlipMode.CLOSE;

    public void setMirror(CameraFlipMode mode) {
        mirror = mode == null ? CameraFlipMode.CLOSE : mode;
    }

    @Override
    public String getName() {
        return "CameraPostprocessor:" + mirror;
    }

    @Override
    public void process(Bitmap dest, Bitmap source) {
        Matrix matrix = new Matrix();
        if (mirror == CameraFlipMode.HORIZONTAL) {
            matrix.setScale(-1, 1, source.getWidth() / 2f, source.getHeight() / 2f);
        } else if (mirror == CameraFlipMode.VERTICAL) {
            matrix.setScale(1, -1, source.getWidth() / 2f, source.getHeight() / 2f);
        }
        new Canvas(dest).drawBitmap(source, matrix, null);
    }
}
