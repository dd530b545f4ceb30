/*
 * Builds three kinds of dialog through one shared instance and returns each behind the panel API's
 * dialog interfaces: a progress dialog with its flags applied, a loading alert with a spinner, and
 * a confirm/cancel alert. The two alerts are wrapped in IDialog objects whose show, dismiss and
 * getDialog go straight to the built AlertDialog. In the confirm dialog the caller's listener
 * decides whether a button press closes it.
 */
package com.calverex.smart.camera.panelimpl.dialog.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.calverex.smart.camera.panelimpl.dialog.view.ProgressDialog;
import com.calverex.smart.ipc.panel.api.dialog.DialogBuilder;
import com.calverex.smart.ipc.panel.api.dialog.IDialog;
import com.calverex.smart.ipc.panel.api.dialog.IProgressDialog;

/**
 * Builds the camera screens' dialogs: confirm/cancel questions and progress dialogs.
 */
public final class CameraDialogUtil {

    private static final CameraDialogUtil INSTANCE = new CameraDialogUtil();

    private CameraDialogUtil() {
    }

    public static CameraDialogUtil getInstance() {
        return INSTANCE;
    }

    /**
     * @param showProgressText show the percentage under the bar
     * @param cancelable       back and outside touches close it
     * @param hideCancel       no cancel button
     */
    public IProgressDialog getProgressDialog(Context context, String title, boolean showProgressText,
                                             boolean cancelable, boolean hideCancel,
                                             DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = new ProgressDialog(context);
        // A null title leaves the dialog's own title unchanged.
        if (title != null) {
            dialog.setTitle(title);
        }
        // The flags are negated because ProgressDialog's setters take the opposite sense: hide the
        // text, show the cancel button.
        dialog.hideProgressTxt(!showProgressText);
        dialog.isShowCancel(!hideCancel);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    /** the progress dialog whose cancel button is told to the listener as TYPE_CANCEL. */
    public IProgressDialog getProgressDialog(Context context, String title, boolean showProgressText,
                                             boolean cancelable, boolean hideCancel,
                                             DialogBuilder.OnClickListener listener) {
        return getProgressDialog(context, title, showProgressText, cancelable, hideCancel,
                (DialogInterface.OnCancelListener) listener);
    }

    /** a spinning wait with an optional title and message. */
    public IDialog getLoadingDialog(Context context, String title, String message, boolean cancelable,
                                    boolean outsideCancelable) {
        // An empty title or message becomes null, so the alert leaves out that area instead of
        // showing a blank one.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(android.text.TextUtils.isEmpty(title) ? null : title)
                .setMessage(android.text.TextUtils.isEmpty(message) ? null : message)
                .setView(new android.widget.ProgressBar(context))
                .setCancelable(cancelable)
                .create();
        // Set apart from cancelable, so a dialog may close by the back key but not by an outside
        // touch.
        dialog.setCanceledOnTouchOutside(outsideCancelable);
        return new IDialog() {
            @Override
            public void show() {
                dialog.show();
            }

            @Override
            public void dismiss() {
                dialog.dismiss();
            }

            @Override
            public Dialog getDialog() {
                return dialog;
            }
        };
    }

    /**
     * A question with confirm and cancel buttons; the listener hears which was pressed and closes
     * the dialog by returning true.
     */
    public IDialog getConfirmAndCancelDialog(Context context, String title, String content, String confirm,
                                             String cancel, boolean cancelable, boolean outsideCancelable,
                                             DialogBuilder.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(cancelable)
                .setPositiveButton(confirm, null)
                .setNegativeButton(cancel, null)
                .create();
        dialog.setCanceledOnTouchOutside(outsideCancelable);
        IDialog iDialog = new IDialog() {
            @Override
            public void show() {
                dialog.show();
            }

            @Override
            public void dismiss() {
                dialog.dismiss();
            }

            @Override
            public Dialog getDialog() {
                return dialog;
            }
        };
        // Handlers are set in the show listener, when the buttons exist; a click listener set on a
        // button replaces the alert's own handler, which would close the dialog on any press.
        dialog.setOnShowListener(d -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                // A null listener closes the dialog on either button; otherwise true closes it and
                // false keeps it open. The same iDialog wrapper is passed, so the listener can
                // also dismiss it itself.
                if (listener == null || listener.onClick(iDialog, DialogBuilder.CLICK.TYPE_CONFIRM)) {
                    dialog.dismiss();
                }
            });
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
                if (listener == null || listener.onClick(iDialog, DialogBuilder.CLICK.TYPE_CANCEL)) {
                    dialog.dismiss();
                }
            });
        });
        return iDialog;
    }
}
