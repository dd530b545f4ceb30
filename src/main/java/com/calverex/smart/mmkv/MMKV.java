/*
 * Wraps a private SharedPreferences file named mmkv_ followed by the id. Each mmkvWithID call
 * returns a new wrapper, but wrappers of the same id share one file. Writes use commit, so they
 * reach storage before returning.
 */
package com.calverex.smart.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.smart.api.MicroContext;

import java.util.Set;

/**
 * A named key-value store of the app, kept across starts.
 */
public final class MMKV {

    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static MMKV mmkvWithID(String id) {
        return new MMKV(MicroContext.getApplication().getSharedPreferences("mmkv_" + id, Context.MODE_PRIVATE));
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public boolean putString(String key, String value) {
        // True only when the write reached storage.
        return preferences.edit().putString(key, value).commit();
    }

    public String[] allKeys() {
        Set<String> keys = preferences.getAll().keySet();
        // Holds the keys of every value type, not just strings.
        return keys.toArray(new String[0]);
    }

    public void clearAll() {
        preferences.edit().clear().commit();
    }
}
