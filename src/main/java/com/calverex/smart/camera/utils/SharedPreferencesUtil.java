package com.calverex.smart.camera.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The camera part's flags, kept in the app's preferences.
 */
public final class SharedPreferencesUtil {

    private static final String NAME = "camera_preferences";

    private SharedPreferencesUtil() {
    }

    private static SharedPreferences prefs() {
        return AppUtils.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean get(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
