/*
 * Polls on the main thread whether one device is online over BLE: start() posts the first check,
 * and each check() either calls onResult or reposts itself INTERVAL_MS later. The chain ends with
 * one onResult call: true once the manager reports the device online, false at the first check at
 * or past the deadline.
 */
package com.calverex.smart.rnplugin.trctblemanager;

import android.os.Handler;
import android.os.Looper;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.interior.api.IThingBlePlugin;

/**
 * Waits for one device to be online over BLE: looks every second until it is, or the time is up.
 */
public class ThingBluetoothDeviceOnlineCheck {

    private static final long INTERVAL_MS = 1000L;

    public interface OnlineCheckCallback {
        void onResult(boolean online);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String devId;
    private final long deadline;
    private final OnlineCheckCallback callback;

    ThingBluetoothDeviceOnlineCheck(String devId, long timeoutMs, OnlineCheckCallback callback) {
        this.devId = devId;
        // The deadline counts from construction, not from start(). With timeoutMs 3000, checks run
        // near 0, 1, 2 and 3 s, and the last one reports false if the device is still offline.
        this.deadline = android.os.SystemClock.uptimeMillis() + timeoutMs;
        this.callback = callback;
    }

    void start() {
        handler.post(this::check);
    }

    private void check() {
        // A missing plugin or manager counts as offline, so polling goes on until the deadline.
        IThingBlePlugin plugin = PluginManager.service(IThingBlePlugin.class);
        IThingBleManager manager = plugin == null ? null : plugin.getThingBleManager();
        if (manager != null && manager.isBleLocalOnline(devId)) {
            callback.onResult(true);
        } else if (android.os.SystemClock.uptimeMillis() >= deadline) {
            callback.onResult(false);
        } else {
            handler.postDelayed(this::check, INTERVAL_MS);
        }
    }
}
