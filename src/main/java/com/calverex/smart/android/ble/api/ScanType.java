package com.calverex.smart.android.ble.api;

/**
 * Kinds of Bluetooth advertisement a scan listens for.
 */
public enum ScanType {
    SINGLE,
    SIG_MESH,
    MESH,
    THING_BEACON
}
