package com.calverex.smart.uispecs.component.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

/**
 * The app's confirm dialogs.
 */
public final class FamilyDialogUtils {

    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    /**
     * Hears a data-point dialog: a value changing, the user letting go of it or starting a
     * count, and the dialog being cancelled (with the values it showed, by page).
     */
    public interface ConfirmReturnListener {
        default void onConfirm() {
        }

        void onChange(int viewPos, Object o);

        void onStop(int viewPos, Object o);

        void onCancel(java.util.Map<Integer, Object> map);

        void onStartCount(int viewPos, Object o);
    }

    private FamilyDialogUtils() {
    }

    /**
     * A dialog with a confirm and a cancel button; it closes when the listener answers true.
     */
    public static AlertDialog showConfirmAndCancelDialog(Context context, String title, String message, String confirmText,
                                                         String cancelText, boolean cancelable,
                                                         BooleanConfirmAndCancelListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        AlertDialog dialog = builder.setPositiveButton(confirmText, null).setNegativeButton(cancelText, null).create();
        dialog.setOnShowListener(d -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (listener == null || listener.onConfirm(null)) {
                    dialog.dismiss();
                }
            });
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                if (listener == null || listener.onCancel(null)) {
                    dialog.dismiss();
                }
            });
        });
        dialog.show();
        return dialog;
    }

    /**
     * A dialog with one button that closes it and tells the listener.
     */
    public static AlertDialog showConfirmDialog(Context context, String title, String message, String buttonText,
                                                ConfirmAndCancelListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setPositiveButton(buttonText, (d, w) -> {
                    if (listener != null) {
                        listener.onConfirmClick();
                    }
                });
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        return builder.show();
    }
}
