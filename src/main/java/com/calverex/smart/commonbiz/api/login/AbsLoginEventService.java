package com.calverex.smart.commonbiz.api.login;

import com.calverex.smart.api.service.MicroService;

/**
 * Tells registered parts when the user logs in or out.
 */
public abstract class AbsLoginEventService extends MicroService {

    public interface LoginEventCallback {
        void onLogin();

        void onLogout();
    }

    public abstract void registerLoginEventCallbacks(LoginEventCallback callback);

    public abstract void unregisterLoginEventCallbacks(LoginEventCallback callback);
}
