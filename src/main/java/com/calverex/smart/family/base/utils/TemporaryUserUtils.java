package com.calverex.smart.family.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.android.user.bean.User;

/**
 * A temporary user is one logged in without phone or email; such a user must complete the
 * account before sharing a home.
 */
public final class TemporaryUserUtils {

    private TemporaryUserUtils() {
    }

    public static boolean isTemporaryUser() {
        User user = ThingHomeSdk.getUserInstance().getUser();
        return user != null && TextUtils.isEmpty(user.getMobile()) && TextUtils.isEmpty(user.getEmail());
    }

    public static void toCompleteUserInfo(Context context) {
        UrlRouter.execute(UrlRouter.makeBuilder(context, "complete_user_info"));
    }
}
