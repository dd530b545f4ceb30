/*
 * Reports whether the context's current resource configuration is landscape; any other
 * orientation, including undefined, gives false.
 */
package com.calverex.smart.uispecs.component.util;

import android.content.Context;
import android.content.res.Configuration;

public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
