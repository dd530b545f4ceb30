package com.calverex.smart.permission.ui.callback;

/**
 * Hears the permission explanation close, or the user answer the "denied" dialog.
 */
public interface PermissionUIDismissListener {

    void onDismiss();

    void onDenyCancelClick();

    void onDenyConfirmClick();
}
