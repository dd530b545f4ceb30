package com.zenlanex.smart.gzlminiapp.core.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.util.DisplayMetrics;

import com.airbnb.lottie.LottieAnimationView;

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

    /** Whether the app runs as a debug build (its log is on). */
    public static boolean isAppDebug() {
        return com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper.isAppDebug();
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

    /** Width and height of the screen in dp. */
    public static int[] getScreenWHDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{DPUtils.px2dip(context, dm.widthPixels), DPUtils.px2dip(context, dm.heightPixels)};
    }

    /** The loading animation of a page, light or dark (assets gzl/loading*.json). */
    public static void setLottieAnimation(LottieAnimationView view, boolean dark) {
        if (view == null) {
            return;
        }
        view.setAnimation(dark ? "gzl/loading_dark.json" : "gzl/loading.json");
        view.setRepeatCount(-1);
        view.playAnimation();
    }

    /** The mini-app's id, name, version and the web view's user agent, in a dialog. */
    public static void showMiniAppBasicInfoDialog(Activity activity, MiniApp miniApp, String userAgent) {
        if (activity == null || activity.isFinishing() || miniApp == null) {
            return;
        }
        String message = "id: " + miniApp.getMiniAppId() + "\nversion: " + miniApp.getMiniAppVersion()
                + "\nuser agent: " + userAgent;
        new AlertDialog.Builder(activity).setTitle(miniApp.getMiniAppName()).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** The package's framework (JS SDK) version is at least this version. */
    public static boolean compareMiniPackVersion(MiniAppInfo info, String version) {
        return info != null && GZLMiniAppPackage.compareVersion(info.getFrameworkVersion(), version) >= 0;
    }
}
