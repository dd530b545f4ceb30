/*
 * Builds and starts page-screen intents for a mini-app's routing calls and reports each result to
 * the caller's channel callback. Each route looks up the mini-app by app id and extra id. It
 * starts from the mini-app's current screen, or from the application context with a new task when
 * there is none. It fills the intent with the mini-app, extra id, page path and a page id the
 * mini-app produces. Going back is left to the mini-app's page stack. Failures carry code -1.
 */
package com.zenlanex.smart.gzlminiapp.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenlanex.smart.gzlminiapp.core.api.callback.IChannelCallback;
import com.zenlanex.smart.gzlminiapp.core.api.callback.PluginResult;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppStackUtil;

/**
 * Opens a mini-app's pages: each page is a GZLActivity started with the page's extras.
 */
public final class NavigatorDelegate {

    /**
     * Intents name the page screen by class name, resolved in the starting context's own package.
     */
    public static final String PAGE_ACTIVITY = "com.zenlanex.smart.gzlminiapp.core.view.GZLActivity";

    private NavigatorDelegate() {
    }

    /** The intent of a page screen of the mini-app. */
    public static Intent pageIntent(Context context, String miniAppId, String extraId, String pagePath, String pageId) {
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), PAGE_ACTIVITY);
        intent.putExtra("miniAppId", miniAppId);
        intent.putExtra("extraId", extraId);
        intent.putExtra("pagePath", pagePath);
        intent.putExtra("pageId", pageId);
        return intent;
    }

    /** Opens a page of the mini-app on top of the current screen. */
    public static void navigateTo(String miniAppId, String extraId, String pagePath, Boolean isFirstIn) {
        MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId);
        Activity current = miniApp == null ? null : miniApp.getCurrentActivity();
        Context context = current != null ? current : GZLMiniAppUtil.getAppContext();
        // Without a live mini-app the page id is "0".
        String pageId = miniApp == null ? "0" : miniApp.productPageId(pagePath);
        Intent intent = pageIntent(context, miniAppId, extraId, pagePath, pageId);
        // A null isFirstIn counts as false.
        intent.putExtra("isFirstIn", Boolean.TRUE.equals(isFirstIn));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Closes the mini-app's other pages and opens the page. */
    private static void startReLaunch(String miniAppId, String extraId, String pagePath) {
        MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId);
        Activity current = miniApp == null ? null : miniApp.getCurrentActivity();
        Context context = current != null ? current : GZLMiniAppUtil.getAppContext();
        String pageId = miniApp == null ? "0" : miniApp.productPageId(pagePath);
        Intent intent = pageIntent(context, miniAppId, extraId, pagePath, pageId);
        intent.putExtra("closeOthers", "closeOthers");
        intent.putExtra("routerEventName", "onReLaunch");
        intent.putExtra("pageAnim", AnimType.reLaunch.getKey());
        // With CLEAR_TOP, if a page screen of this class is already in the task, the screens above
        // it are finished. The extras mark the start as a relaunch with its own animation key.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The page path of a url: "pages/a/index?x=1" gives "pages/a/index". */
    public static String getPathFromUrl(String url) {
        if (url == null) {
            return null;
        }
        // Only the first '?' splits the url: "pages/a?b?c" gives the path "pages/a" and the query
        // "b?c". A url without '?' is all path and has an empty query.
        int q = url.indexOf('?');
        return q >= 0 ? url.substring(0, q) : url;
    }

    /** The query of a url: "pages/a/index?x=1" gives "x=1"; "" without one. */
    public static String getParamFromUrl(String url) {
        if (url == null) {
            return "";
        }
        int q = url.indexOf('?');
        return q >= 0 ? url.substring(q + 1) : "";
    }

    /**
     * The whole url, query included, goes into the intent as the page path and to productPageId.
     */
    private static Intent routeIntent(String miniAppId, String extraId, String url, String routerEventName) {
        MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId);
        Activity current = miniApp == null ? null : miniApp.getCurrentActivity();
        Context context = current != null ? current : GZLMiniAppUtil.getAppContext();
        String pageId = miniApp == null ? "0" : miniApp.productPageId(url);
        Intent intent = pageIntent(context, miniAppId, extraId, url, pageId);
        intent.putExtra("routerEventName", routerEventName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static Context routeContext(String miniAppId, String extraId) {
        MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId);
        Activity current = miniApp == null ? null : miniApp.getCurrentActivity();
        return current != null ? current : GZLMiniAppUtil.getAppContext();
    }

    private static boolean badUrl(String miniAppId, String extraId, String url, IChannelCallback callback) {
        // A null or empty url, or no mini-app under this app id and extra id, fails the callback.
        // A true result tells the caller to stop.
        if (url == null || url.isEmpty() || GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId) == null) {
            callback.fail(new PluginResult(-1, "no page " + url + " of mini-app " + miniAppId));
            return true;
        }
        return false;
    }

    /** navigateTo: the page opens on top (type "half...": as a half page's animation). */
    public static void navigateTo(String miniAppId, String extraId, String url, String type, IChannelCallback callback) {
        if (badUrl(miniAppId, extraId, url, callback)) {
            return;
        }
        Intent intent = routeIntent(miniAppId, extraId, url, "onNavigateTo");
        // Any type starting with "half" is passed on as the animation key and marks the page as
        // half. For example, type "half" sets both extras to "half", while null or "slide" gives
        // navigatorTo's key and no page type.
        intent.putExtra("pageAnim", type != null && type.startsWith("half") ? type : AnimType.navigatorTo.getKey());
        if (type != null && type.startsWith("half")) {
            intent.putExtra("pageType", "half");
        }
        routeContext(miniAppId, extraId).startActivity(intent);
        callback.success(new PluginResult());
    }

    /** navigateBack: the top delta pages (1 when none given) close; the first page stays. */
    public static void navigateBack(String miniAppId, String extraId, Integer delta, IChannelCallback callback) {
        // Null, zero or negative delta becomes 1. With four stacked pages and delta 3, pages 2 to
        // 4 close. With two pages and delta 5, only the top one closes, as the stack keeps the
        // first. With one page the stack returns false and the callback fails.
        int n = delta == null || delta < 1 ? 1 : delta;
        if (MiniAppStackUtil.instance(miniAppId, extraId).navigateBack(n)) {
            callback.success(new PluginResult());
        } else {
            callback.fail(new PluginResult(-1, "no page to go back to"));
        }
    }

    /** redirectTo: the page replaces the current one. */
    public static void redirectTo(String miniAppId, String extraId, String url, IChannelCallback callback) {
        if (badUrl(miniAppId, extraId, url, callback)) {
            return;
        }
        Context context = routeContext(miniAppId, extraId);
        // The new page is started before the current screen finishes, so the old one closes
        // beneath it. When the context is the application, nothing is finished.
        Intent intent = routeIntent(miniAppId, extraId, url, "onRedirectTo");
        intent.putExtra("pageAnim", AnimType.none.getKey());
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        callback.success(new PluginResult());
    }

    /** reLaunch: all the mini-app's pages close and the page opens (callback may be null). */
    public static void reLaunch(String miniAppId, String extraId, String url, IChannelCallback callback) {
        // A null callback skips the url and mini-app check, so the relaunch starts regardless,
        // with page id "0" when the mini-app is missing.
        if (callback != null && badUrl(miniAppId, extraId, url, callback)) {
            return;
        }
        startReLaunch(miniAppId, extraId, url);
        if (callback != null) {
            callback.success(new PluginResult());
        }
    }

    /** switchTab: only a mini-app with a tab bar has tabs; these pages have none. */
    public static void switchTab(String miniAppId, String extraId, String url, IChannelCallback callback) {
        // Fails for every url, since these page screens carry no tabs.
        callback.fail(new PluginResult(-1, "mini-app " + miniAppId + " has no tab bar"));
    }
}
