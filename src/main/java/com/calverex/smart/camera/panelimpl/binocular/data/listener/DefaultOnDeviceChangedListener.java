/*
 * Gives every device-change callback an empty default body, so an implementer overrides only the
 * events it needs; the data-point update is the one default that does anything.
 */
package com.calverex.smart.camera.panelimpl.binocular.data.listener;

import android.util.Log;

import com.calverex.smart.android.camera.sdk.callback.OnDeviceChangedListener;

public interface DefaultOnDeviceChangedListener extends OnDeviceChangedListener {

    @Override
    default void onDeviceInfoUpdate() {
        // default no implement
    }

    @Override
    default void onDeviceRemoved() {
        // default no implement
    }

    @Override
    default void onDeviceStatusChanged(boolean online) {
        // default no implement
    }

    @Override
    default void onDeviceNetworkStatusChanged(boolean online) {
        // default no implement
    }

    @Override
    default void onDeviceDpUpdate(String dpCode) {
        // Logs at info level, with the changed code appended to the message text.
        Log.i("", "onDeviceDpUpdate: " + dpCode);
    }
}
