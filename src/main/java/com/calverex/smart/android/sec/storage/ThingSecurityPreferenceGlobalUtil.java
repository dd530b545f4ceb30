/*
 * Reads and writes single string and boolean values in one private preferences file of the
 * application held by MicroContext, which must be set before any call. Missing keys read as null
 * or false. Writes use apply, so they return before the value reaches disk.
 */
package com.calverex.smart.android.sec.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.smart.api.MicroContext;

/**
 * App-wide key/value store, kept in the shared preferences file "thing_global_preference".
 */
public final class ThingSecurityPreferenceGlobalUtil {

    private static final String FILE = "thing_global_preference";

    private ThingSecurityPreferenceGlobalUtil() {
    }

    private static SharedPreferences prefs() {
        return MicroContext.getApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
