package com.calverex.smart.utils;

import android.content.Context;

/**
 * Screen measures for laying out widgets.
 */
public final class WidgetUtils {

    private WidgetUtils() {
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
