/*
 * Modal dialog showing a circular progress bar and an optional cancel label, exposed through
 * IProgressDialog. The constructor inflates the layout and finds both views, which the other
 * methods then update. A tap on the cancel label goes to the nested OnCancelListener when one is
 * set, and otherwise calls Dialog.cancel().
 */
package com.calverex.smart.camera.panelimpl.dialog.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.camera.panelimpl.R;
import com.calverex.smart.ipc.panel.api.dialog.IProgressDialog;

public class ProgressDialog extends Dialog implements IProgressDialog {

    /**
     * Separate from DialogInterface.OnCancelListener: it is called only from the cancel label.
     * Setting it stops that label from cancelling the dialog on its own.
     */
    public interface OnCancelListener {
        void onCancel(Dialog dialog);
    }

    protected CircularProgressBar mCircleProgressView;
    protected TextView cancelTxt;
    private OnCancelListener onCancelListener;


    /**
     * Uses GONE rather than INVISIBLE, so a hidden label takes no space in the layout.
     */
    public void isShowCancel(boolean isShowCancel) {
        if (cancelTxt != null) {
            cancelTxt.setVisibility(isShowCancel ? View.VISIBLE : View.GONE);
        }
    }

    public void hideProgressTxt(boolean hide) {
        if (mCircleProgressView != null) {
            mCircleProgressView.hideProgressText(hide);
        }
    }

    public ProgressDialog(Context context) {
        super(context, R.style.progressDialog);
        setContentView(R.layout.camera_progress_layout);
        mCircleProgressView = findViewById(R.id.circleView);
        cancelTxt = findViewById(R.id.tv_cancel);
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelListener != null) {
                    onCancelListener.onCancel(ProgressDialog.this);
                } else {
                    cancel();
                }
            }
        });
        // Touching outside does not close the dialog. The key listener returns true for the back
        // key on both its down and up events, so back never dismisses it either.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    @Override
    public void setProgress(int progress) {
        if (mCircleProgressView != null) {
            mCircleProgressView.setProgress(progress);
        }
    }

    @Override
    public void setProgress(int progress, String progressTxt) {
        if (mCircleProgressView != null) {
            mCircleProgressView.setText(progressTxt);
            mCircleProgressView.setProgress(progress);
        }
    }

    /**
     * Both timed overloads move the bar through setProgressWithAnimation instead of jumping
     * straight to the value.
     */
    @Override
    public void setProgress(int progress, long durationMillis) {
        if (mCircleProgressView != null) {
            mCircleProgressView.setProgressWithAnimation(progress);
        }
    }

    @Override
    public void setProgress(int progress, String progressTxt, long durationMillis) {
        if (mCircleProgressView != null) {
            mCircleProgressView.setText(progressTxt);
            mCircleProgressView.setProgressWithAnimation(progress);
        }
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    /**
     * Returns this, so callers holding only IProgressDialog can reach the full Dialog API, such as
     * show and dismiss.
     */
    @Override
    public Dialog getDialog() {
        return this;
    }
}
