package com.zenlanex.smart.gzlminiapp.core.utils;

import android.app.Activity;
import android.content.res.Configuration;

import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.GZLMiniAppConfig;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppPageConfig;

/**
 * Light or dark: the app's (its night mode) and a mini-app's (its config "darkmode": "dark",
 * "light", or following the app).
 */
public final class MiniAppThemeUtil {

    private MiniAppThemeUtil() {
    }

    public static boolean isAppCurrentDark() {
        int night = GZLMiniAppUtil.getAppContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    /** themeType: "dark", "light", or anything else to follow the app. */
    public static boolean isMiniAppCurrentDark(String themeType) {
        if ("dark".equals(themeType)) {
            return true;
        }
        if ("light".equals(themeType)) {
            return false;
        }
        return isAppCurrentDark();
    }

    public static boolean isMiniAppDark(String miniAppId) {
        MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId);
        GZLMiniAppConfig config = miniApp == null ? null : miniApp.getConfig();
        return isMiniAppCurrentDark(config == null ? null : config.getDarkmode());
    }

    /** The status bar icons of the mini-app's entry page: dark on a light bar. */
    public static void setStatusBarByPageConfig(Activity activity, String miniAppId) {
        MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId);
        GZLMiniAppConfig config = miniApp == null ? null : miniApp.getConfig();
        if (config == null || config.getPages() == null) {
            return;
        }
        MiniAppPageConfig page = config.getPages().get(config.getEntryPagePath());
        if (page != null) {
            StatusBarUtil.setStatusBarMode(activity, !GZLColorUtil.isLightColor(miniAppId, page.getNavigatorBarTextColor(miniAppId)));
        }
    }
}
