package com.calverex.smart.ipc.panel.api.base.utils;

import com.calverex.smart.api.MicroContext;

/**
 * Tells pads from phones.
 */
public final class LargeScreenUtil {

    private LargeScreenUtil() {
    }

    /**
     * @return true when the smallest screen width is 600dp or more
     */
    public static boolean isPad() {
        return MicroContext.getApplication() != null
                && MicroContext.getApplication().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
