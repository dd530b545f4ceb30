package com.calverex.stencil.utils;

import com.calverex.basic.pad.ThingPadUtil;

/**
 * Whether the app runs on a tablet-size screen.
 */
public final class PadUtil {

    private PadUtil() {
    }

    public static boolean isPad() {
        return ThingPadUtil.isPad();
    }
}
