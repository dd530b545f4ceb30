package com.calverex.smart.ipc.panel.api.dialog;

import android.app.Dialog;

/**
 * A progress dialog of the camera screens: progress in percent with a line of text.
 */
public interface IProgressDialog {

    void show();

    void dismiss();

    void setProgress(int progress);

    void setProgress(int progress, String progressTxt);

    void setProgress(int progress, long durationMillis);

    void setProgress(int progress, String progressTxt, long durationMillis);

    void setTitle(String title);

    Dialog getDialog();

    // whether the dialog shows
    boolean isShowing();
}
