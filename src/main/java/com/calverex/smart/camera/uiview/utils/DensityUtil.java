/*
 * Converts dp to whole pixels with the app context's screen density.
 */
package com.calverex.smart.camera.uiview.utils;

import com.calverex.smart.camera.utils.AppUtils;

/**
 * Converts dp to pixels on this screen.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(float dp) {
        float density = AppUtils.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds: 10 dp at density 2.625 is 26.25, giving 26.
        return (int) (dp * density + 0.5f);
    }
}
