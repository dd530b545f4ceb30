package com.calverex.smart.framework.util;

import android.content.Context;

import com.calverex.smart.api.MicroContext;

public final class AppUtils {

    private AppUtils() {
    }

    public static Context getContext() {
        return MicroContext.getApplication();
    }

    /**
     * The loader of the app's own classes, from which modules load classes named in config.
     */
    public static ClassLoader getClassLoader() {
        Context context = getContext();
        return context != null ? context.getClassLoader() : AppUtils.class.getClassLoader();
    }
}
