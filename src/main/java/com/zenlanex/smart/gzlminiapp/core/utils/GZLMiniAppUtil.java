package com.zenlanex.smart.gzlminiapp.core.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.sdk.ThingSdk;
import com.cyrifen.smart.miniappclient.ThingMiniAppClient;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppPackage;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;

import java.io.File;

public final class GZLMiniAppUtil {

    private GZLMiniAppUtil() {
    }

    public static Application getApplication() {
        return ThingSdk.getApplication();
    }

    public static Context getAppContext() {
        return getApplication();
    }

    /** The page path without its query: "pages/a/index?x=1" gives "pages/a/index". */
    public static String getRealPagePath(String path) {
        if (path == null) {
            return "";
        }
        int q = path.indexOf('?');
        String real = q >= 0 ? path.substring(0, q) : path;
        return real.startsWith("/") ? real.substring(1) : real;
    }

    /** 0 release, 1 preview, 2 experience, 100 IDE debug: the versionType the cloud gives. */
    public static int getMiniAppVersionType(MiniAppInfo info) {
        return info == null ? 0 : info.getVersionType();
    }

    public static boolean isPreview(MiniAppInfo info) {
        return info != null && info.getVersionType() == 1;
    }

    /** Width and height of the screen in px; without the status bar unless asked. */
    public static int[] getScreenWHPx(Context context, boolean containsStatusBar) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = containsStatusBar ? dm.heightPixels : dm.heightPixels - StatusBarUtil.getStatusBarHeight(context);
        return new int[]{dm.widthPixels, height};
    }

    /** The mini-app's name in the current language ("appName" of its language data). */
    public static String getLangMiniAppName(MiniApp miniApp) {
        JSONObject lang = miniApp.getLangContentData();
        return lang == null ? null : lang.getString("appName");
    }

    /** The script that switches on the vConsole panel, when debugging is on. */
    public static String getVConsoleDebugOnJS(MiniApp miniApp) {
        if (!ThingMiniAppClient.isVConsoleDebugEnabled()) {
            return null;
        }
        return "window.__gzlVConsole = true;";
    }

    /** The info of a mini-app whose package is already on this device, or null. */
    public static MiniAppInfo getLocalMiniAppInfoWhenExist(String miniAppId, String channelId, String pagePath) {
        if (TextUtils.isEmpty(miniAppId)) {
            return null;
        }
        return GZLMiniAppPackage.getLocalMiniAppInfo(miniAppId);
    }
}
