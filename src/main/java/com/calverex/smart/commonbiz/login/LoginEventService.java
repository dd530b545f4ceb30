/*
 * Keeps login-event callbacks and, on each dispatch call, calls onLogin or onLogout on every
 * callback registered at that moment, in the order they were added. The callbacks are the only
 * state; register and unregister change it, and dispatch only reads it.
 */
package com.calverex.smart.commonbiz.login;

import com.calverex.smart.commonbiz.api.login.AbsLoginEventService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered parts of each login and logout, as the app start (BizBundleInitializer)
 * hears them.
 */
public class LoginEventService extends AbsLoginEventService {

    /**
     * Copy-on-write, so dispatch can loop over the callbacks while others register or unregister;
     * the loop works on a snapshot taken when it starts.
     */
    private final List<LoginEventCallback> callbacks = new CopyOnWriteArrayList<>();

    @Override
    public void registerLoginEventCallbacks(LoginEventCallback callback) {
        // The contains check keeps one entry per callback, so a callback registered twice still
        // hears each event once.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void unregisterLoginEventCallbacks(LoginEventCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * A true argument sends onLogin to each callback and false sends onLogout.
     */
    public void dispatch(boolean login) {
        for (LoginEventCallback callback : callbacks) {
            if (login) {
                callback.onLogin();
            } else {
                callback.onLogout();
            }
        }
    }
}
