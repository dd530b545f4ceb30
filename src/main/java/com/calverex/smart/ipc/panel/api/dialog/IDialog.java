package com.calverex.smart.ipc.panel.api.dialog;

import android.app.Dialog;

/**
 * A dialog of the camera screens.
 */
public interface IDialog {

    void show();

    void dismiss();

    Dialog getDialog();
}
