/*
 * Starts a page, either plainly or for a result, and then applies the shared follow-up: the
 * transition choice and an optional finish of the caller.
 */
package com.calverex.stencil.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts pages with the app's page-change animation (animType 0: none; otherwise the system's
 * default), optionally finishing the caller.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void startActivity(Activity activity, Intent intent, int animType, boolean finish) {
        activity.startActivity(intent);
        afterStart(activity, animType, finish);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, int animType, boolean finish) {
        activity.startActivityForResult(intent, requestCode);
        afterStart(activity, animType, finish);
    }

    private static void afterStart(Activity activity, int animType, boolean finish) {
        // Calling overridePendingTransition(0, 0) right after the start removes the animation; any
        // other animType leaves the system default.
        if (animType == 0) {
            activity.overridePendingTransition(0, 0);
        }
        // Finishing after the start closes the caller behind the new page.
        if (finish) {
            activity.finish();
        }
    }
}
