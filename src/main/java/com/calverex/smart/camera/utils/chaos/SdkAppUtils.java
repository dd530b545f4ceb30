package com.calverex.smart.camera.utils.chaos;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's name, package and version as the camera SDK reports them.
 */
public final class SdkAppUtils {

    private SdkAppUtils() {
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The app's version name, or "" when the package manager doesn't know the app. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
