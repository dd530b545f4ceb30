package com.zenlanex.smart.gzlminiapp.core.utils;

import android.content.Context;

public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /** The system's status bar height in px, 0 when it declares none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
