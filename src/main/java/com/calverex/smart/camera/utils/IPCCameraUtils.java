package com.calverex.smart.camera.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the camera screens keep media: downloads, snapshots and a cache, under the app's own
 * storage; the DCIM folder of a device's pictures.
 */
public class IPCCameraUtils {

    private static final String ROOT = rootPath();
    public static final String DOWNLOAD_PATH = ROOT + "Camera/Download/";
    public static final String SNAPSHOT_PATH = ROOT + "Camera/Snapshot/";
    public static final String CACHE_PATH = ROOT + "Camera/Cache/";

    private static String rootPath() {
        Context context = AppUtils.getContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + "/";
    }

    /** Makes the media folders before something is saved for the device. */
    public static void recordPathSupportQ(String devId) {
        new File(DOWNLOAD_PATH).mkdirs();
        new File(SNAPSHOT_PATH).mkdirs();
        new File(CACHE_PATH).mkdirs();
        new File(getDCIMCameraPath(devId)).mkdirs();
    }

    public static String getDCIMCameraPath(String devId) {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + "/Camera/" + (devId == null ? "" : devId + "/");
    }
}
