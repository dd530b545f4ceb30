package com.calverex.smart.camera.biz.impl;

import com.calverex.smart.ipc.panel.api.IPCEventCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Passes the camera part's app events to its callbacks, which it holds only weakly.
 */
public final class IPCEventBusListener {

    private static final IPCEventBusListener INSTANCE = new IPCEventBusListener();

    private final List<WeakReference<IPCEventCallback>> callbacks = new ArrayList<>();

    private IPCEventBusListener() {
    }

    public static IPCEventBusListener getInstance() {
        return INSTANCE;
    }

    public synchronized void addWeakCallback(WeakReference<IPCEventCallback> callback) {
        callbacks.add(callback);
    }

    /** Sends the event to every callback still alive and forgets the collected ones. */
    public void post(Object event) {
        List<IPCEventCallback> alive = new ArrayList<>();
        synchronized (this) {
            for (int i = callbacks.size() - 1; i >= 0; i--) {
                IPCEventCallback callback = callbacks.get(i).get();
                if (callback == null) {
                    callbacks.remove(i);
                } else {
                    alive.add(0, callback);
                }
            }
        }
        for (IPCEventCallback callback : alive) {
            callback.onResult(event);
        }
    }
}
