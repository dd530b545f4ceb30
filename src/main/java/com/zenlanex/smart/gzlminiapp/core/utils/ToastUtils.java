/*
 * Shows a short toast from a string resource, using the application rather than any screen.
 */
package com.zenlanex.smart.gzlminiapp.core.utils;

import android.widget.Toast;

/**
 * Short toasts of the container.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(int resId) {
        Toast.makeText(GZLMiniAppUtil.getApplication(), resId, Toast.LENGTH_SHORT).show();
    }
}
