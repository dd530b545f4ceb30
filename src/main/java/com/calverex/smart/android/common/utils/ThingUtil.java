package com.calverex.smart.android.common.utils;

import android.content.Context;

public final class ThingUtil {

    private ThingUtil() {
    }

    /** The language of the app's locale, e.g. "en". */
    public static String getLang(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    /**
     * The label that the manifest gives the application.
     */
    public static String getApplicationName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
