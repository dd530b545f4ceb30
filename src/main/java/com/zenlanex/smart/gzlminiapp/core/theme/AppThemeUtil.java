package com.zenlanex.smart.gzlminiapp.core.theme;

import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppThemeUtil;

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

    /** The theme colours of a mini-app, light or dark. */
    public static final class ThemeConfigUtil {
        private final boolean dark;

        ThemeConfigUtil(boolean dark) {
            this.dark = dark;
        }

        public int get_B1_Color() {
            return dark ? B1_DARK : B1_LIGHT;
        }
    }
}
