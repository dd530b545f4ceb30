package com.calverex.smart.permission.ui.callback;

import java.util.List;

/**
 * Hears the outcome of a permission request made through ThingPermissionUI.
 */
public interface PermissionUIListener {

    void onGranted(List<String> grantedList, boolean hasAllPermissions);

    void onDenied(List<String> deniedList);

    /** The request's raw result, as the system gave it. */
    default void onPermissionOriginResult(String[] permissions, int[] grantResults) {
    }
}
