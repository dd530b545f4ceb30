package com.calverex.smart.android.user.api;

import com.calverex.smart.android.user.bean.User;

/**
 * Answer of a login: the logged-in user, or the cloud's error code and message.
 */
public interface ILoginCallback {

    void onSuccess(User user);

    void onError(String code, String error);
}
