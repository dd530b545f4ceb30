/*
 * Picks a mini-app's page background from whether that mini-app is dark
 * (MiniAppThemeUtil.isMiniAppDark) and turns it into CSS variables. getConfigMap builds the
 * variable map and getConfigCSSString joins it into one rule. ThemeConfigUtil holds the dark flag,
 * and it formats adapter colours through the same rgba helper.
 */
package com.zenlanex.smart.gzlminiapp.core.theme;

import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppThemeUtil;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.AlphaType;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IThemeAdapter;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The app theme's colours that a mini-app's pages take: B1 is the page background.
 */
public final class AppThemeUtil {

    private static final int B1_LIGHT = 0xFFF6F7FB;
    private static final int B1_DARK = 0xFF000000;

    private AppThemeUtil() {
    }

    public static ThemeConfigUtil getThemeConfigUtil(String miniAppId) {
        return new ThemeConfigUtil(MiniAppThemeUtil.isMiniAppDark(miniAppId));
    }

    /**
     * The app theme's CSS variables for a mini-app's pages: "--app-B1" the page background,
     * as rgba.
     */
    public static Map<String, Object> getConfigMap(String miniAppId) {
        // A LinkedHashMap keeps insertion order, so the variables come out in the CSS in the order
        // they were put.
        Map<String, Object> map = new LinkedHashMap<>();
        // With the light theme this gives "rgba(246,247,251,1.0)", and with the dark theme
        // "rgba(0,0,0,1.0)".
        map.put("--app-B1", rgba(getThemeConfigUtil(miniAppId).get_B1_Color(), 1f));
        return map;
    }

    public static String getConfigCSSString(String miniAppId) {
        return getConfigCSSString(getConfigMap(miniAppId));
    }

    /** The variables as one ":root{…}" rule. */
    public static String getConfigCSSString(Map<String, Object> config) {
        StringBuilder css = new StringBuilder(":root{");
        for (Map.Entry<String, Object> entry : config.entrySet()) {
            // Values are appended with toString and nothing is escaped; an empty map gives
            // ":root{}".
            css.append(entry.getKey()).append(':').append(entry.getValue()).append(';');
        }
        return css.append('}').toString();
    }

    static String rgba(int color, float alpha) {
        // Only the red, green and blue bytes are used, and the colour's own alpha byte is dropped
        // in favour of the argument. For example, 0x80FF0000 with 0.5f gives "rgba(255,0,0,0.5)".
        return String.format(Locale.ROOT, "rgba(%d,%d,%d,%s)", (color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF, alpha);
    }

    /** The theme colours of a mini-app, light or dark. */
    public static final class ThemeConfigUtil implements IThemeAdapter {
        private final boolean dark;

        /**
         * The dark flag is fixed when the object is made, so it does not follow later theme
         * changes.
         */
        ThemeConfigUtil(boolean dark) {
            this.dark = dark;
        }

        public int get_B1_Color() {
            return dark ? B1_DARK : B1_LIGHT;
        }

        @Override
        public boolean isAppCurrentDark() {
            return dark;
        }

        @Override
        public String getAlphaValueForConfigColorForRGBA(AlphaType alphaType, int color) {
            return rgba(color, alphaType.getAlpha());
        }
    }
}
