package com.calverex.smart.android.sec.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.home.sdk.ThingHomeSdk;

/**
 * The logged-in user's key/value store: a shared preferences file of that user's id, so users of
 * one phone don't see each other's values.
 */
public final class ThingSecurityUserSharePreferenceUtil {

    private static final String FILE_PREFIX = "thing_user_preference_";

    private ThingSecurityUserSharePreferenceUtil() {
    }

    private static SharedPreferences prefs() {
        User user = ThingHomeSdk.getUserInstance().getUser();
        String uid = user != null && user.getUid() != null ? user.getUid() : "";
        return MicroContext.getApplication().getSharedPreferences(FILE_PREFIX + uid, Context.MODE_PRIVATE);
    }

    public static void set(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
