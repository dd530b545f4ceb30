package com.calverex.smart.dynamic.resource;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import java.util.Collections;
import java.util.Map;

/**
 * Dynamic strings: texts of the app's string resources that a downloaded language patch replaces.
 * The config's loader gives the patch of the app's language (cached, or fetched by refreshData);
 * in debug mode the debug manager's strings come first. An interceptor that intercepts turns the
 * patch off: every string stays the app's own.
 */
public final class DynamicResource {

    /** Says whether dynamic strings are turned off on this device. */
    public interface IDynamicInterceptor {
        boolean intercept();
    }

    /** Gives the patch strings (resource entry name to text) of the app's current language. */
    public interface IStringsLoader {
        /** The cached patch, or null when there is none or it is stale. */
        Map<String, String> loadCache(Context context);

        /** Fetches the patch; the callback gets it, or null when it can't be had. */
        void loadRemote(Context context, StringsCallback callback);
    }

    public interface StringsCallback {
        void onStrings(Map<String, String> strings);
    }

    private static Application application;
    private static DynamicResourceConfig config;
    private static boolean enabled;
    private static volatile Map<String, String> strings = Collections.emptyMap();

    private DynamicResource() {
    }

    public static void init(Application app, DynamicResourceConfig resourceConfig) {
        application = app;
        config = resourceConfig;
        enabled = config.getInterceptor() == null || !config.getInterceptor().intercept();
        if (!enabled || config.getStringsLoader() == null) {
            return;
        }
        Map<String, String> cached = config.getStringsLoader().loadCache(app);
        if (cached != null) {
            strings = cached;
        } else {
            refreshData();
        }
    }

    /** Fetches the language patch again; its strings replace the current ones when it comes. */
    public static void refreshData() {
        if (!enabled || config == null || config.getStringsLoader() == null) {
            return;
        }
        config.getStringsLoader().loadRemote(application, patch -> {
            if (patch != null) {
                strings = patch;
            }
        });
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * The text of the string resource [id]: the debug manager's (in debug mode), else the patch's,
     * else the app's own.
     */
    public static String getString(Context context, int id) {
        Resources resources = context.getResources();
        String key = resources.getResourceEntryName(id);
        DebugModeManager debug = config == null ? null : config.getDebugModeManager();
        String value = null;
        if (debug != null && debug.isDebugMode()) {
            value = debug.getString(ResourceUtil.getCurrentLanguage(), key);
        }
        if (value == null && enabled) {
            value = strings.get(key);
        }
        if (value == null) {
            value = resources.getString(id);
        }
        if (debug != null && debug.isDebugMode() && debug.showStringEntryName()) {
            value = debug.stringValueWithCode(value, key);
        }
        return value;
    }
}
