package com.zenlanex.smart.gzlminiapp.core.download;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The state of each sub-package download, by its url: 0 or -1 not started (or failed), 1 loading,
 * 2 on the device; the pages that wait for one hear when it changes.
 */
public final class GZLMiniAppPackageStateManager {

    private static final Map<String, Integer> STATES = new HashMap<>();
    private static final Map<String, List<IPackageStateListener>> LISTENERS = new HashMap<>();

    private GZLMiniAppPackageStateManager() {
    }

    public static synchronized int getPackageState(String url) {
        Integer state = STATES.get(url);
        return state == null ? 0 : state;
    }

    public static void setPackageState(String url, int state) {
        List<IPackageStateListener> waiting;
        synchronized (GZLMiniAppPackageStateManager.class) {
            STATES.put(url, state);
            waiting = state == 1 ? null : LISTENERS.remove(url);
        }
        if (waiting != null) {
            for (IPackageStateListener listener : waiting) {
                listener.packageStateChange(state);
            }
        }
    }

    public static synchronized void addSubPackageDownloadListener(String url, IPackageStateListener listener) {
        List<IPackageStateListener> list = LISTENERS.get(url);
        if (list == null) {
            list = new ArrayList<>();
            LISTENERS.put(url, list);
        }
        list.add(listener);
    }
}
