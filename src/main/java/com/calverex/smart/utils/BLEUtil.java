/*
 * Reports whether Bluetooth is on, answering false for every missing piece along the way.
 */
package com.calverex.smart.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

public final class BLEUtil {

    private BLEUtil() {
    }

    /**
     * Whether the phone's Bluetooth is switched on.
     */
    public static boolean checkBLEEnabled(Context context) {
        if (context == null) {
            return false;
        }
        // A null manager or a null adapter, as on a device without Bluetooth, both end in false
        // rather than an exception.
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
