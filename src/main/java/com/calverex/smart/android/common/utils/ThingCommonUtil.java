package com.calverex.smart.android.common.utils;

import android.content.Context;

/**
 * Small view helpers of the SDK's common utils.
 */
public class ThingCommonUtil {

    /**
     * dp to pixels on the context's display, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** Whether the context's language is Chinese. */
    public static boolean isZh(Context context) {
        return "zh".equals(context.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
