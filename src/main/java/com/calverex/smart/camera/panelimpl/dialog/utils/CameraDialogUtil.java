package com.calverex.smart.camera.panelimpl.dialog.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        content.addView(bar);
        content.addView(text);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(content).setCancelable(cancelable);
        if (title != null) {
            builder.setTitle(title);
        }
        if (!hideCancel) {
            builder.setNegativeButton(android.R.string.cancel, (d, w) -> d.cancel());
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnCancelListener(cancelListener);
        return new IProgressDialog() {
            @Override
            public void show() {
                dialog.show();
            }

            @Override
            public void dismiss() {
                dialog.dismiss();
            }

            @Override
            public void setProgress(int progress) {
                bar.setProgress(progress);
                if (showProgressText) {
                    text.setText(progress + "%");
                }
            }

            @Override
            public void setProgress(int progress, String progressTxt) {
                bar.setProgress(progress);
                text.setText(progressTxt);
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
        dialog.setOnShowListener(d -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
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
