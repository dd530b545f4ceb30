/*
 * Keeps a process-wide list of weakly held listeners and passes device-id change events to them on
 * the main looper. register first prunes cleared references, then adds a listener only if that
 * same object isn't already present. unregister drops the given listener together with any cleared
 * entries. notifyChanged ignores an empty id; otherwise it posts one task that calls each live
 * listener with the id. Because the references are weak, a listener that nothing else holds can be
 * collected without ever being unregistered.
 */
package com.calverex.smart.camera.uiview.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.utils.L;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SmartImageQualityTTTCacheNotifier {

    public interface Listener {
        void onSmartImageQualityTTTCacheChanged(String devId);
    }

    private static final String TAG = "SmartImageQualityTTTCacheNotifier";
    /**
     * Callbacks run on the main thread whichever thread calls notifyChanged.
     */
    private static final Handler MAIN_HANDLER = new SafeHandler(Looper.getMainLooper());
    /**
     * Copy-on-write iteration walks a snapshot, so the loops below can remove entries mid-loop
     * without a ConcurrentModificationException.
     */
    private static final CopyOnWriteArrayList<WeakReference<Listener>> LISTENERS =
            new CopyOnWriteArrayList<>();

    private SmartImageQualityTTTCacheNotifier() {
    }

    /**
     * Duplicates are found by identity (==), not equals. A null listener is stored as a reference
     * whose get() is null, and the next cleanup or dispatch removes it.
     */
    public static void register(Listener listener) {
        cleanup();
        for (WeakReference<Listener> ref : LISTENERS) {
            if (ref.get() == listener) {
                L.i(TAG, "register skipped, listener already exists=" + listener);
                return;
            }
        }
        LISTENERS.add(new WeakReference<>(listener));
        L.i(TAG, "register listener=" + listener + ", size=" + LISTENERS.size());
    }

    public static void unregister(Listener listener) {
        for (WeakReference<Listener> ref : LISTENERS) {
            Listener item = ref.get();
            // Matching null as well sweeps out references whose listener has already been
            // collected.
            if (item == null || item == listener) {
                LISTENERS.remove(ref);
            }
        }
        L.i(TAG, "unregister listener=" + listener + ", size=" + LISTENERS.size());
    }

    public static void notifyChanged(String devId) {
        // A null id counts as empty, since TextUtils.isEmpty accepts null.
        if (TextUtils.isEmpty(devId)) {
            L.i(TAG, "notifyChanged skipped, devId empty");
            return;
        }
        L.i(TAG, "notifyChanged post, devId=" + devId + ", size=" + LISTENERS.size());
        MAIN_HANDLER.post(() -> {
            // The list is read when the task runs, not when it is posted, so a listener registered
            // or unregistered in between is included or skipped accordingly.
            for (WeakReference<Listener> ref : LISTENERS) {
                Listener item = ref.get();
                if (item == null) {
                    LISTENERS.remove(ref);
                    continue;
                }
                L.i(TAG, "notifyChanged dispatch, devId=" + devId + ", listener=" + item);
                item.onSmartImageQualityTTTCacheChanged(devId);
            }
        });
    }

    private static void cleanup() {
        for (WeakReference<Listener> ref : LISTENERS) {
            if (ref.get() == null) {
                LISTENERS.remove(ref);
            }
        }
    }
}
