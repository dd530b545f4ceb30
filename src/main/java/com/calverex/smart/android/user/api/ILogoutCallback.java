package com.calverex.smart.android.user.api;

/**
 * Answer of a logout.
 */
public interface ILogoutCallback {

    void onSuccess();

    void onError(String code, String error);
}
