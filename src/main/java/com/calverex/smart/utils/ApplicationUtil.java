/*
 * Reads the app's version name for the running application and falls back to an empty string
 * whenever the lookup fails.
 */
package com.calverex.smart.utils;

import android.app.Application;
import android.content.pm.PackageManager;

import com.calverex.smart.api.MicroContext;

public final class ApplicationUtil {

    private ApplicationUtil() {
    }

    /** The app's version name, or "" when it can't be read. */
    public static String getAppVersionName() {
        Application application = MicroContext.getApplication();
        // A null application from MicroContext fails on the next call with a NullPointerException,
        // which the RuntimeException branch catches, so the caller gets "" here too.
        try {
            String name = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }
}
