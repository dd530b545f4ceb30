/*
 * Writes scaled or cropped copies of an image file as PNG or JPEG. compressImage decodes the whole
 * file and shrinks it to fit the bean's bounds. cropImage decodes one rectangle, rotates it and
 * stretches it to an exact size at quality 100. Both end in write, which reports any failure as
 * false instead of throwing.
 */
package com.calverex.smart.plugin.tuniimageencryptuploadmanager.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.plugin.tuniimageencryptuploadmanager.bean.CompressImageBean;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses and crops images for the transfers (format 1 PNG, otherwise JPEG).
 */
public final class ImageUtil {

    private static final String TAG = "ImageUtil";
    private static final int DEFAULT_QUALITY = 80;

    private ImageUtil() {
    }

    /** Writes the image to dstPath, scaled down to the bean's maximum size and at its quality. */
    public static boolean compressImage(String srcPath, String dstPath, CompressImageBean bean) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            L.e(TAG, "compressImage, can't decode " + srcPath);
            return false;
        }
        // A null or non-positive bound falls back to the image's own size, which gives a ratio of
        // 1 on that axis.
        int maxWidth = bean.maxWidth != null && bean.maxWidth > 0 ? bean.maxWidth : bitmap.getWidth();
        int maxHeight = bean.maxHeight != null && bean.maxHeight > 0 ? bean.maxHeight : bitmap.getHeight();
        // The smaller ratio wins and 1 caps it, so nothing is enlarged: 4000x3000 within 1000x1000
        // gives min(0.25, 0.333) = 0.25, so the output is 1000x750.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        Bitmap out = bitmap;
        if (scale < 1f) {
            // Each side stays at least 1 pixel, because a tiny scale could round to 0, which
            // createScaledBitmap rejects.
            out = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        int quality = bean.quality != null ? bean.quality : DEFAULT_QUALITY;
        // Format 1 writes PNG; null or any other value writes JPEG.
        return write(out, dstPath, bean.format != null && bean.format == 1, quality);
    }

    /**
     * Cuts the region out of the image, turns it by rotate degrees and scales it to the output
     * size; false when the image can't be read or the region is empty.
     */
    public static boolean cropImage(String srcPath, String dstPath, Rect region, int format, int rotate,
                                    int outWidth, int outHeight) {
        if (region.isEmpty() || outWidth <= 0 || outHeight <= 0) {
            return false;
        }
        Bitmap cropped;
        try {
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(srcPath, false);
            Rect bounds = new Rect(0, 0, decoder.getWidth(), decoder.getHeight());
            // decodeRegion needs the rectangle to lie inside the image, so a region reaching past
            // any edge returns false here.
            if (!bounds.contains(region)) {
                decoder.recycle();
                return false;
            }
            cropped = decoder.decodeRegion(region, null);
            decoder.recycle();
        } catch (IOException e) {
            L.e(TAG, "cropImage, can't read " + srcPath, e);
            return false;
        }
        if (cropped == null) {
            return false;
        }
        Matrix matrix = new Matrix();
        // Any multiple of 360, including 0, skips rotation; with 90 or 270 the rotated bitmap's
        // width and height swap.
        if (rotate % 360 != 0) {
            matrix.postRotate(rotate);
        }
        Bitmap rotated = Bitmap.createBitmap(cropped, 0, 0, cropped.getWidth(), cropped.getHeight(), matrix, true);
        // The aspect ratio is not kept: a 400x300 region turned by 90 becomes 300x400, and a
        // 600x800 output then doubles both sides.
        Bitmap out = Bitmap.createScaledBitmap(rotated, outWidth, outHeight, true);
        return write(out, dstPath, format == 1, 100);
    }

    /**
     * A missing parent folder raises IOException, which is logged and returned as false.
     */
    private static boolean write(Bitmap bitmap, String dstPath, boolean png, int quality) {
        try (FileOutputStream fos = new FileOutputStream(dstPath)) {
            return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, fos);
        } catch (IOException e) {
            L.e(TAG, "can't write " + dstPath, e);
            return false;
        }
    }
}
