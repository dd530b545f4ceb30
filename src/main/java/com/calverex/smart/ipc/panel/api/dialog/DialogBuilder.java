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
    public interface OnClickListener extends android.content.DialogInterface.OnCancelListener {
        boolean onClick(IDialog dialog, CLICK type);

        /** a cancelled dialog (back, outside, its cancel text) counts as its cancel button. */
        @Override
        default void onCancel(android.content.DialogInterface dialog) {
            onClick(null, CLICK.TYPE_CANCEL);
        }
    }

    private DialogBuilder() {
    }
}
