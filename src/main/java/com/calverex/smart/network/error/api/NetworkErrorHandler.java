package com.calverex.smart.network.error.api;

import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.uispecs.component.toast.ThingToast;

/**
 * Tells the user about a failed cloud request: the cloud's message, or else its code.
 */
public final class NetworkErrorHandler {

    private NetworkErrorHandler() {
    }

    public static void showErrorTip(Context context, String errorCode, String errorMsg) {
        ThingToast.show(context, TextUtils.isEmpty(errorMsg) ? errorCode : errorMsg);
    }
}
