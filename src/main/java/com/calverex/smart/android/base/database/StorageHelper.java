/*
 * Reads and writes booleans and ints in the private preferences file "thing_storage_helper" of the
 * application MicroContext holds.
 */
package com.calverex.smart.android.base.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.smart.api.MicroContext;

/**
 * The app's global key-value store (a preferences file).
 */
public final class StorageHelper {

    private static final String FILE = "thing_storage_helper";

    private StorageHelper() {
    }

    private static SharedPreferences prefs() {
        return MicroContext.getApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * A key that was never stored reads as false.
     */
    public static boolean getBooleanValue(String key) {
        return prefs().getBoolean(key, false);
    }

    public static boolean getBooleanValue(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static int getIntValue(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void setBooleanValue(String key, boolean value) {
        // apply() updates memory at once and writes the file in the background, so a read right
        // after sees the new value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void setIntValue(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
