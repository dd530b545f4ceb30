package com.calverex.smart.camera.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Build;

/**
 * Tells the system gallery about a saved picture or video.
 */
public class MediaScannerUtils {

    private final Context context;

    public MediaScannerUtils(Context context) {
        this.context = context;
    }

    /** From Android 10 on, saved media go to the public DCIM folder. */
    public static boolean whetherToSaveInDCIM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public void notifyAlbum(String path, String mimeType) {
        if (context == null) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, new String[]{mimeType}, null);
    }
}
