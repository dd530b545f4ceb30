/*
 * Implements the panel's toast interface with Android's Toast. Every overload builds its toast
 * with Toast.makeText and shows it at once. The two-argument form delegates to the duration form,
 * and the others also place the toast by gravity and offsets.
 */
package com.calverex.smart.camera.panelimpl.dialog.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.calverex.smart.ipc.panel.api.dialog.IToast;

/**
 * IToast over plain Android toasts.
 */
public class ToastAdapter implements IToast {

    @Override
    public void showToast(Context context, String message) {
        // Passes the short length, so this form never shows a long toast.
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void showToast(Context context, String message, int duration) {
        // Any duration other than LENGTH_LONG, for example 5000, falls back to LENGTH_SHORT.
        Toast.makeText(context, message, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(Context context, String message, int gravity, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        // The offsets are zero, so the toast sits exactly where the gravity puts it.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    @Override
    public void showToast(Context context, String message, Drawable drawable, int resId, int gravity, int xOffset, int yOffset) {
        // Always uses the long length, placed by the given gravity and offsets.
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.show();
    }
}
