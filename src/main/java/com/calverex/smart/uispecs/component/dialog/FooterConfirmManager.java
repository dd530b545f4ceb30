/*
 * Makes a dialog footer holding a single Button with the given text. A click asks the listener's
 * onConfirm and dismisses the dialog that was passed to createView when the answer is true.
 * Without a listener, a click dismisses the dialog at once.
 */
package com.calverex.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * A footer with one confirm button; the listener's answer true closes the dialog.
 */
public class FooterConfirmManager implements DialogPartManager {

    private final Context context;
    private final BooleanConfirmAndCancelListener listener;
    private final String confirmText;

    public FooterConfirmManager(Context context, BooleanConfirmAndCancelListener listener, String confirmText) {
        this.context = context;
        this.listener = listener;
        this.confirmText = confirmText;
    }

    @Override
    public View createView(Dialog dialog, ViewGroup parent) {
        Button confirm = new Button(context);
        confirm.setText(confirmText);
        confirm.setOnClickListener(v -> {
            // onConfirm always receives null as its data; an answer of false leaves the dialog
            // open.
            if (listener == null || listener.onConfirm(null)) {
                dialog.dismiss();
            }
        });
        return confirm;
    }
}
