/*
 * Static typed access to the private preferences file "thing_sdk_preferences": set is overloaded
 * by value type, the getters take a default or fall back to false or null, and string sets are
 * copied both ways.
 */
package com.calverex.smart.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import com.calverex.smart.api.MicroContext;

/**
 * The SDK's shared preferences.
 */
public final class PreferencesUtil {

    private static final String NAME = "thing_sdk_preferences";

    private PreferencesUtil() {
    }

    private static SharedPreferences prefs() {
        return MicroContext.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void set(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** The stored string, or null. */
    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static void set(String key, Set<String> value) {
        // Copying detaches the stored set from the caller's set, which may change later; a null
        // set throws NullPointerException here.
        prefs().edit().putStringSet(key, new HashSet<>(value)).apply();
    }

    /** A copy of the set kept under the key, or null. */
    public static Set<String> getStringSet(String key) {
        Set<String> value = prefs().getStringSet(key, null);
        // The set that SharedPreferences returns must not be modified, so callers get a copy they
        // may change freely.
        return value == null ? null : new HashSet<>(value);
    }

    /** The stored string, or the default. */
    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void set(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * Throws ClassCastException if the key holds another type, such as an int written under the
     * same key.
     */
    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }
}
