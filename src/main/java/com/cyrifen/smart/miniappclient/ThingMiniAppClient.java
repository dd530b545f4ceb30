package com.cyrifen.smart.miniappclient;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;

/**
 * Entry of the mini-app client: a mini-app opens through the router's "miniApp" target, with its
 * godzilla:// url.
 */
public final class ThingMiniAppClient {

    public static final String ROUTE = "miniApp";
    public static final String SCHEME = "godzilla://";

    private static volatile boolean initialized;
    private static volatile boolean vConsoleDebug;

    private static final InitialClient INITIAL = new InitialClient();
    private static final CoreClient CORE = new CoreClient();
    private static final DebugClient DEBUG = new DebugClient();

    private ThingMiniAppClient() {
    }

    public static InitialClient initialClient() {
        return INITIAL;
    }

    public static CoreClient coreClient() {
        return CORE;
    }

    public static DebugClient debugClient() {
        return DEBUG;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isVConsoleDebugEnabled() {
        return vConsoleDebug;
    }

    public static final class InitialClient {
        public void initialize() {
            initialized = true;
        }
    }

    public static final class CoreClient {

        /**
         * @param path   page path inside the mini-app, or null for its home page
         * @param extras more route params, or null
         */
        public boolean openMiniAppByAppId(Context context, String appId, String path, Bundle extras) {
            return openMiniAppByUrl(context, SCHEME + appId + (path == null ? "" : "/" + path), extras);
        }

        public boolean openMiniAppByUrl(Context context, String url, Bundle extras) {
            return UrlRouter.execute(new UrlBuilder(context, ROUTE).putString("url", url).putExtras(extras));
        }

        public void preloadMiniApp(String appId) {
        }

        public void clearCache() {
        }
    }

    public static final class DebugClient {
        public void vConsoleDebugEnable(boolean enable) {
            vConsoleDebug = enable;
        }
    }
}
