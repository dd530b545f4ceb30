package com.calverex.basic.pad;

import android.content.res.Configuration;

import com.calverex.smart.api.MicroContext;

/**
 * Tablet layout checks from the app's current configuration.
 */
public final class ThingPadUtil {

    private ThingPadUtil() {
    }

    /** A tablet-size screen (smallest width of 600 dp or more). */
    public static boolean isPad() {
        Configuration c = MicroContext.getApplication().getResources().getConfiguration();
        return c.smallestScreenWidthDp >= 600;
    }

    /** A tablet-size screen held in landscape. */
    public static boolean isPadLandScapeMode() {
        Configuration c = MicroContext.getApplication().getResources().getConfiguration();
        return isPad() && c.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** The size of a pop-up on a tablet: at most 540 dp wide and 60% of the screen. */
    public static int[] getPadPopupSizeSpec(android.content.Context context) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = Math.min((int) (metrics.widthPixels * 0.6f), (int) (540 * metrics.density));
        return new int[]{width, (int) (metrics.heightPixels * 0.6f)};
    }
}
