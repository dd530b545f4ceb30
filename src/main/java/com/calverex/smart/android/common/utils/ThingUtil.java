package com.calverex.smart.android.common.utils;

import android.content.Context;

public final class ThingUtil {

    private ThingUtil() {
    }

    /**
     * The label that the manifest gives the application.
     */
    public static String getApplicationName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
