package com.calverex.smart.camera.base.utils;

import android.app.Activity;

/**
 * The status bar of a camera screen.
 */
public final class StatusBarCompat {

    private StatusBarCompat() {
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
