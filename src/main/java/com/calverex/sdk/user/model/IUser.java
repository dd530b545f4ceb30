package com.calverex.sdk.user.model;

import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;

public interface IUser {

    boolean isLogin();

    /**
     * The logged-in user, or null when no session is open.
     */
    default User getUser() {
        return ThingHomeSdk.getUserInstance().getUser();
    }
}
