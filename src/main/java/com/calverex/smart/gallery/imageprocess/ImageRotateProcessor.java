/*
 * Fresco post-processor that turns a decoded image by a fixed angle. The cache key is built from
 * the uri and the angle, so each turned result is stored apart from the plain decode and from
 * other angles. process skips the work for multiples of 360 and otherwise builds a rotated copy
 * through the pipeline's bitmap factory.
 */
package com.calverex.smart.gallery.imageprocess;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Turns a decoded MediaStore image upright by its ORIENTATION (degrees clockwise).
 */
public class ImageRotateProcessor extends BasePostprocessor {
    private final Uri mUri;
    private final int mOrientation;

    public ImageRotateProcessor(Uri uri, int orientation) {
        mUri = uri;
        mOrientation = orientation;
    }

    @Override
    public String getName() {
        return "ImageRotateProcessor";
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        // The same uri at 0 and at 90 degrees yields two keys, so the two results are cached
        // apart.
        return new SimpleCacheKey(mUri + "#rotate" + mOrientation);
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        // 0, 360 or -360 need no turn, so the base processor's path is used instead of a matrix.
        if (mOrientation % 360 == 0) {
            return super.process(sourceBitmap, bitmapFactory);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(mOrientation);
        // For 90 or 270 the result's width and height swap; filter true smooths the turned pixels.
        return bitmapFactory.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
    }
}
