/*
 * Lazily builds one MMKVManager over "global_mmkv"; the method is synchronized so concurrent first
 * calls still share a single instance.
 */
package com.calverex.smart.android.base.mmkv.util;

import com.calverex.smart.android.base.mmkv.manager.MMKVManager;

/**
 * The app-wide store ("global_mmkv"), shared by all users.
 */
public final class GlobalMMKVManager {

    private static MMKVManager manager;

    private GlobalMMKVManager() {
    }

    public static synchronized MMKVManager getMMKVManager() {
        if (manager == null) {
            manager = new MMKVManager("global_mmkv");
        }
        return manager;
    }
}
