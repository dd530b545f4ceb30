/*
 * Converts dp to whole pixels by scaling with the screen density and rounding half up, so 10 dp at
 * density 2.75 gives 27.5 + 0.5, truncated to 28.
 */
package com.calverex.smart;

import android.content.Context;

/**
 * Size conversions of the theme.
 */
public final class ThingThemeUtil {

    private ThingThemeUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
