/*
 * Holds one process-wide list of listeners and passes each mini-app lifecycle call on to every
 * registered listener, in the order they were added, with the arguments unchanged. The five
 * dispatch methods share one pattern, a loop over the list, so adding or removing a listener
 * affects all of them alike.
 */
package com.zenlanex.smart.gzlminiapp.core.utils;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the app when a mini-app opens, fails to open, shows, hides and closes.
 */
public final class MiniAppLifeCycleListenerManager {

    /** What the app hears of mini-apps; every method has a no-op default. */
    public interface Listener {
        default void didOpenMiniAppSuccess(String miniAppId, Bundle bundle) {
        }

        default void didOpenMiniAppFail(String miniAppId, Bundle bundle, String errorCode, String errorMsg) {
        }

        default void willShowMiniApp(String miniAppId, Bundle bundle) {
        }

        default void willHiddenMiniApp(String miniAppId, Bundle bundle) {
        }

        default void willCloseMiniApp(String miniAppId, Bundle bundle) {
        }
    }

    private static final MiniAppLifeCycleListenerManager INSTANCE = new MiniAppLifeCycleListenerManager();

    /**
     * Copy-on-write: each dispatch loops over a snapshot, so a listener may add or remove
     * listeners during a callback without breaking the loop. Such changes apply from the next
     * dispatch.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private MiniAppLifeCycleListenerManager() {
    }

    public static MiniAppLifeCycleListenerManager getInstance() {
        return INSTANCE;
    }

    /**
     * There is no duplicate check. A listener added twice is called twice per event, and one
     * removeListener call drops only one of the two entries.
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void didOpenMiniAppSuccess(String miniAppId, Bundle bundle) {
        // An exception thrown by a listener leaves this loop, so the listeners after it miss the
        // event.
        for (Listener l : listeners) {
            l.didOpenMiniAppSuccess(miniAppId, bundle);
        }
    }

    public void didOpenMiniAppFail(String miniAppId, Bundle bundle, String errorCode, String errorMsg) {
        for (Listener l : listeners) {
            l.didOpenMiniAppFail(miniAppId, bundle, errorCode, errorMsg);
        }
    }

    public void willShowMiniApp(String miniAppId, Bundle bundle) {
        for (Listener l : listeners) {
            l.willShowMiniApp(miniAppId, bundle);
        }
    }

    public void willHiddenMiniApp(String miniAppId, Bundle bundle) {
        for (Listener l : listeners) {
            l.willHiddenMiniApp(miniAppId, bundle);
        }
    }

    public void willCloseMiniApp(String miniAppId, Bundle bundle) {
        for (Listener l : listeners) {
            l.willCloseMiniApp(miniAppId, bundle);
        }
    }
}
