package com.calverex.smart.android.user.api;

import android.content.Context;

/**
 * Told when the session ends without a logout (logged in elsewhere, or expired).
 */
public interface INeedLoginListener {

    void onNeedLogin(Context context);
}
