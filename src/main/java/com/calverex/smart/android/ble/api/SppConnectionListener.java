/*
 * Reports connection state changes per session key, device and command, using the state strings
 * declared here as constants.
 */
package com.calverex.smart.android.ble.api;

public interface SppConnectionListener {
    String STATE_CONNECTING = "connecting";
    String STATE_CONNECTED = "connected";
    String STATE_DISCONNECTED = "disconnected";

    void onStateChanged(String sessionKey, String deviceId, String commandId, String state);
}
