package com.zenlanex.smart.gzlminiapp.core.utils;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Colours of a mini-app's config and APIs: "#RGB", "#RRGGBB" or "#AARRGGBB".
 */
public final class GZLColorUtil {

    private GZLColorUtil() {
    }

    public static String parseColor(String miniAppId, String color) {
        return parseColor(miniAppId, color, null);
    }

    /** The colour as "#AARRGGBB", or defaultColor when it is no colour. */
    public static String parseColor(String miniAppId, String color, String defaultColor) {
        Integer value = toColorInt(color);
        return value == null ? defaultColor : toHexColor(value);
    }

    /** The colour as an int ("#RGB", "#RRGGBB", "#AARRGGBB" or a colour name); null when it is no colour. */
    public static Integer toColorInt(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        String c = color.trim();
        if (c.length() == 4 && c.startsWith("#")) {
            c = "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
        }
        try {
            return Color.parseColor(c);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String toHexColor(int color) {
        return String.format("#%08X", color);
    }

    /** A light colour (dark text goes on it); no colour is not light. */
    public static boolean isLightColor(String miniAppId, String color) {
        Integer value = toColorInt(color);
        if (value == null) {
            return false;
        }
        double luminance = (0.299 * Color.red(value) + 0.587 * Color.green(value) + 0.114 * Color.blue(value)) / 255;
        return luminance > 0.5;
    }
}
