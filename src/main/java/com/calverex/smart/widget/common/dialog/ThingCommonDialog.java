/*
 * Wraps an AlertDialog.Builder. Title, message and buttons pass straight through, while the
 * outside-touch choice is held until show().
 */
package com.calverex.smart.widget.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's common dialog: a title, a message and buttons.
 */
public final class ThingCommonDialog {

    private ThingCommonDialog() {
    }

    public static class Builder {

        private final AlertDialog.Builder builder;
        /**
         * This is true by default and is applied in show(); it governs only touches outside the
         * dialog, not the back key.
         */
        private boolean dismissOnTouchOutside = true;
        private int dialogType;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        /** 0: the plain text dialog (the only type the callers use). */
        public Builder setDialogType(int type) {
            dialogType = type;
            return this;
        }

        public Builder setDismissOnTouchOutside(boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public AlertDialog show() {
            // Each show() creates a new dialog from the same builder settings, so calling it twice
            // gives two dialogs.
            AlertDialog dialog = builder.create();
            // This flag lives on the dialog, not on the builder, so it has to be set after
            // create() and before show().
            dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
            dialog.show();
            return dialog;
        }
    }
}
