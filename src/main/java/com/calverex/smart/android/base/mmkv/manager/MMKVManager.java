/*
 * Wraps one SharedPreferences file, chosen by name, of the application MicroContext holds. Every
 * getter takes a default that it returns when the key is absent, and every write is applied
 * asynchronously.
 */
package com.calverex.smart.android.base.mmkv.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.smart.api.MicroContext;

/**
 * A named key-value store of the app, kept in the app's private preferences.
 */
public class MMKVManager {

    /**
     * Used as the preferences file name, so instances with the same name read and write the same
     * data.
     */
    private final String name;

    public MMKVManager(String name) {
        this.name = name;
    }

    /** The store [name] of the app (the context's app is the one MicroContext holds). */
    public MMKVManager(Context context, String name) {
        this(name);
    }

    /**
     * Looked up on each call; Android caches SharedPreferences per name, so repeated lookups
     * return the same object.
     */
    private SharedPreferences prefs() {
        return MicroContext.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * A key stored with another type, such as an int, makes the getter throw ClassCastException
     * rather than return the default.
     */
    public long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public float getFloat(String key, float def) {
        return prefs().getFloat(key, def);
    }

    public void putFloat(String key, float value) {
        prefs().edit().putFloat(key, value).apply();
    }

    /**
     * Removes every key of this named file only; other stores are untouched.
     */
    public void clear() {
        prefs().edit().clear().apply();
    }
}
