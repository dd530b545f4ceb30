package com.calverex.smart.activator.core.kit.constant;

/**
 * Activation modes a scanned device supports and a builder asks for.
 */
public enum ThingDeviceActiveModeEnum {
    BLE_WIFI,
    BLE_WIFI_BLE_FIRST,
    BLE_WIFI_BATCH,
    BLE_CAT1,
    MULT_MODE,
    MULT_BLE,
    SINGLE_BLE,
    SIGMESH_SUB,
    MESH_SUB,
    MESH_GW,
    ZIGBEE_SUB,
    SUB,
    REPLACE_PID_MULT_MODE,
    BEACON,
    LIGHTNING,
    MATTER
}
