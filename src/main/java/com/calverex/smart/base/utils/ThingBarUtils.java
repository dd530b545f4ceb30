package com.calverex.smart.base.utils;

import android.app.Activity;
import android.view.View;

/**
 * The system bars of a screen.
 */
public final class ThingBarUtils {

    private ThingBarUtils() {
    }

    /** Dark navigation bar buttons on a light bar, light ones otherwise. */
    public static void setNavBarLightMode(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
