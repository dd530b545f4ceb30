/*
 * Converts between dp and px by the screen density, rounding to the nearest whole number by adding
 * 0.5 before truncating.
 */
package com.zenlanex.smart.gzlminiapp.core.utils;

import android.content.Context;

/**
 * dp and px of the screen.
 */
public final class DPUtils {

    private DPUtils() {
    }

    public static int px2dip(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // For example, 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
        return (int) (dp * density + 0.5f);
    }
}
