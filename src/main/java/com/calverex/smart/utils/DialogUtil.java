/*
 * Builds and shows a confirm dialog in one call, and hands the shown dialog back so the caller can
 * dismiss it later.
 */
package com.calverex.smart.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public final class DialogUtil {

    private DialogUtil() {
    }

    /**
     * Shows a title, a message and OK / Cancel; the listener gets BUTTON_POSITIVE or
     * BUTTON_NEGATIVE.
     */
    public static AlertDialog simpleConfirmDialog(Activity activity, String title, String message,
                                                  DialogInterface.OnClickListener listener) {
        // Both buttons share one listener, so it must tell them apart by its which argument.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }
}
