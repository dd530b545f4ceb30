package com.calverex.smart.ipc.panel.api.dialog;

/**
 * What a dialog's buttons report.
 */
public final class DialogBuilder {

    /** The button that was pressed. */
    public enum CLICK {
        TYPE_CONFIRM,
        TYPE_CANCEL
    }

    /** Hears a button; true closes the dialog. */
    public interface OnClickListener {
        boolean onClick(IDialog dialog, CLICK type);
    }

    private DialogBuilder() {
    }
}
