package com.calverex.android.universal.base;

/**
 * A plugin that asks for runtime permissions gets their result here.
 */
public interface ITUNIPermissionCallback {

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
