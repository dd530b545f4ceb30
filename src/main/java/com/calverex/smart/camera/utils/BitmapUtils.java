package com.calverex.smart.camera.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves a picture as a JPEG file.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** Whether the picture was written to dir/fileName (the folder is made when missing). */
    public static boolean savePhotoToSDCard(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null || dir == null || fileName == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            L.e("BitmapUtils", "save " + fileName + " failed", e);
            return false;
        }
    }
}
