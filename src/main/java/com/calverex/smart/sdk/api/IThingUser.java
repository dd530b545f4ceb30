package com.calverex.smart.sdk.api;

import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.android.user.bean.User;

/**
 * The account part of the home SDK.
 */
public interface IThingUser {

    void loginWithPhonePassword(String countryCode, String phone, String passwd, ILoginCallback callback);

    void loginOrRegisterWithUid(String countryCode, String uid, String passwd, ILoginCallback callback);

    void logout(ILogoutCallback callback);

    /**
     * The logged-in user, or null when no session is open.
     */
    User getUser();

    boolean isLogin();
}
