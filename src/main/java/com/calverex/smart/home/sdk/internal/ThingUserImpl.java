/*
 * Logs the user in through the cloud client, keeps the logged-in User, and watches the session so
 * that an ended session clears it. A successful login stores the user, registers onSessionEnded
 * with the cloud, and schedules checkSession for the session's expiry time. Logout and a session
 * end both cancel that pending check. Cloud calls run on the caller's thread, while callbacks and
 * session-end handling run on the main looper.
 */
package com.calverex.smart.home.sdk.internal;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IThingUser;
import com.calverex.smart.stub.CloudException;
import com.calverex.smart.stub.CloudStandIn;

import java.util.function.Supplier;

/**
 * Account part of the SDK. Answers come on the main thread. When the cloud ends the session
 * without a logout (another device logged in, or it expired) the user is dropped and
 * ThingHomeSdk.notifyNeedLogin() fires.
 */
public class ThingUserImpl implements IThingUser {

    private static final String TAG = "ThingUserImpl";

    private final Application application;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one Runnable so that removeCallbacks can find it; a fresh this::checkSession at each
     * use would be a different object and would never be cancelled.
     */
    private final Runnable expiryCheck = this::checkSession;
    /**
     * Volatile because it is written on the caller's thread at login and logout and on the main
     * thread at session end, and it can be read from any thread.
     */
    private volatile User user;

    public ThingUserImpl(Application application) {
        this.application = application;
    }

    @Override
    public void loginWithPhonePassword(String countryCode, String phone, String passwd, ILoginCallback callback) {
        login(() -> CloudStandIn.get().loginWithPhone(countryCode, phone, passwd), callback);
    }

    @Override
    public void loginOrRegisterWithUid(String countryCode, String uid, String passwd, ILoginCallback callback) {
        login(() -> CloudStandIn.get().loginOrRegisterWithUid(countryCode, uid, passwd), callback);
    }

    private void login(Supplier<JSONObject> request, ILoginCallback callback) {
        JSONObject answer;
        try {
            answer = request.get();
        } catch (CloudException e) {
            L.e(TAG, "login failed: " + e.getCode());
            mainHandler.post(() -> callback.onError(e.getCode(), e.getMessage()));
            return;
        }
        User loggedIn = answer.toJavaObject(User.class);
        // Each login replaces the stored user and registers the session listener again.
        user = loggedIn;
        CloudStandIn.get().setSessionListener(this::onSessionEnded);
        scheduleExpiryCheck();
        L.i(TAG, "login " + loggedIn.getUid());
        mainHandler.post(() -> callback.onSuccess(loggedIn));
    }

    @Override
    public void logout(ILogoutCallback callback) {
        // The check is cancelled before the cloud logout, so it cannot fire during or after the
        // logout.
        mainHandler.removeCallbacks(expiryCheck);
        try {
            CloudStandIn.get().logout();
        } catch (CloudException e) {
            // The local user is cleared even when the cloud logout fails, so getUser returns null
            // on both paths.
            user = null;
            mainHandler.post(() -> callback.onError(e.getCode(), e.getMessage()));
            return;
        }
        user = null;
        L.i(TAG, "logout");
        mainHandler.post(callback::onSuccess);
    }

    @Override
    public User getUser() {
        return user;
    }

    @Override
    public boolean isLogin() {
        // The stored user and the cloud's own state must both agree, so after a session end or
        // logout the null user makes this false at once.
        return user != null && CloudStandIn.get().isLoggedIn();
    }

    private void scheduleExpiryCheck() {
        mainHandler.removeCallbacks(expiryCheck);
        // The delay treats expiresAt as an elapsedRealtime time. With expiresAt 120000 and now
        // 100000, the check runs in 20000 ms. An expiry already past gives delay 0 through
        // Math.max, and a value of 0 or less schedules nothing.
        long expiresAt = CloudStandIn.get().sessionExpiresAt();
        if (expiresAt > 0) {
            mainHandler.postDelayed(expiryCheck, Math.max(0, expiresAt - SystemClock.elapsedRealtime()));
        }
    }

    /**
     * Asks the cloud at the session's end time; an expired session reaches onSessionEnded.
     */
    private void checkSession() {
        if (CloudStandIn.get().isLoggedIn()) {
            scheduleExpiryCheck();
        }
    }

    private void onSessionEnded(String uid, String reason) {
        // Posted to the main looper so that cancelling the check, clearing the user and
        // notifyNeedLogin happen on the callbacks' thread, whatever thread the cloud reports on.
        mainHandler.post(() -> {
            mainHandler.removeCallbacks(expiryCheck);
            user = null;
            L.i(TAG, "session of " + uid + " ended: " + reason);
            ThingHomeSdk.notifyNeedLogin();
        });
    }
}
