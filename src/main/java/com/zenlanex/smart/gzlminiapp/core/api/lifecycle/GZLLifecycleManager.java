/*
 * A process-wide singleton relays foreground and background changes to the registered listeners in
 * registration order, and logs each mini-app's end by its app id. Listeners sit in a copy-on-write
 * list, so each dispatch walks a snapshot. A listener that adds or removes listeners during a
 * callback changes only later dispatches.
 */
package com.zenlanex.smart.gzlminiapp.core.api.lifecycle;

import android.app.Activity;

import com.calverex.android.universal.base.TUNIContext;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the mini-apps when the app goes to the background or comes back, and notes each
 * mini-app's end.
 */
public final class GZLLifecycleManager {

    private static final GZLLifecycleManager INSTANCE = new GZLLifecycleManager();

    private final List<OnApplicationStatusChangedListener> listeners = new CopyOnWriteArrayList<>();

    private GZLLifecycleManager() {
    }

    public static GZLLifecycleManager getInstance() {
        return INSTANCE;
    }

    public void addOnAppStatusChangedListener(OnApplicationStatusChangedListener listener) {
        // Null is ignored and a listener already present is not added again, so each listener
        // hears an event once per dispatch.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnAppStatusChangedListener(OnApplicationStatusChangedListener listener) {
        listeners.remove(listener);
    }

    public void dispatchForeground(Activity activity) {
        for (OnApplicationStatusChangedListener l : listeners) {
            l.onForeground(activity);
        }
    }

    public void dispatchBackground(Activity activity) {
        for (OnApplicationStatusChangedListener l : listeners) {
            l.onBackground(activity);
        }
    }

    public void onMiniAppDestroy(TUNIContext context) {
        // A null context is logged as "null" instead of throwing.
        GZLLog.i("GZLLifecycleManager", "mini-app destroyed: " + (context == null ? null : context.getAppId()));
    }
}
