/*
 * A vertical, centered view of a spinner, a percentage text and a cancel text that starts hidden.
 * showDialog places the view in a non-cancelable Dialog built on first use and reused after that;
 * onDestroy dismisses it and drops the reference, so the next showDialog builds a new one.
 */
package com.calverex.smart.camera.uiview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The download progress of a camera media file, shown in a dialog: a spinner, the percentage and
 * an optional cancel.
 */
public class CloudProgressView extends LinearLayout {

    public interface OnCancelListener {
        void onCancel();
    }

    private final TextView progressTxt;
    private final TextView cancelTxt;
    /**
     * Built lazily by showDialog; null before it and after onDestroy.
     */
    private Dialog dialog;
    private OnCancelListener cancelListener;

    public CloudProgressView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        progressTxt = new TextView(context);
        addView(progressTxt);
        cancelTxt = new TextView(context);
        cancelTxt.setVisibility(GONE);
        // A tap on the cancel text with no listener set does nothing.
        cancelTxt.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        });
        addView(cancelTxt);
    }

    public void isShowCancel(boolean show) {
        cancelTxt.setVisibility(show ? VISIBLE : GONE);
    }

    public void setCancelTxt(String text) {
        cancelTxt.setText(text);
    }

    public void setOnCancelListener(OnCancelListener listener) {
        cancelListener = listener;
    }

    public void hideProgressText(boolean hide) {
        progressTxt.setVisibility(hide ? GONE : VISIBLE);
    }

    public void setProgressTxt(int progress, String suffix) {
        // The suffix follows the percent sign directly, e.g. setProgressTxt(42, null) shows "42%".
        progressTxt.setText(progress + "%" + (suffix == null ? "" : suffix));
    }

    public void showDialog() {
        if (dialog == null) {
            dialog = new Dialog(getContext());
            // The back key and outside taps do not close the dialog.
            dialog.setCancelable(false);
            dialog.setContentView(this);
        }
        dialog.show();
    }

    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
