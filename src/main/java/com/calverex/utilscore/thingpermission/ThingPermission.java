/*
 * Checks several runtime permissions at once; a null context answers false.
 */
package com.calverex.utilscore.thingpermission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class ThingPermission {

    private ThingPermission() {
    }

    /** Whether the app holds every one of the permissions. */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        // Stops at the first permission that is not granted. An empty list skips the loop and
        // returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
