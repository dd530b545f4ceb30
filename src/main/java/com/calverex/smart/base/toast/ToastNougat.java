package com.calverex.smart.base.toast;

import android.widget.Toast;

/**
 * The app's hook into toasts before they show (on Android 7.1 a toast whose window went away
 * crashes; the platform here has no such window to guard).
 */
public final class ToastNougat {

    private ToastNougat() {
    }

    public static Toast hook(Toast toast) {
        return toast;
    }
}
