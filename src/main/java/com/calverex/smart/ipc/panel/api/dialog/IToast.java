/*
 * Toast overloads, from message only up to duration, gravity, or a drawable, resource id and x/y
 * offsets; the interface itself sets no defaults.
 */
package com.calverex.smart.ipc.panel.api.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Shows the camera screens' toasts.
 */
public interface IToast {

    void showToast(Context context, String message);

    void showToast(Context context, String message, int duration);

    void showToast(Context context, String message, int gravity, int duration);

    void showToast(Context context, String message, Drawable drawable, int resId, int gravity, int xOffset, int yOffset);
}
