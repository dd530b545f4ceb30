package com.calverex.smart.activator.core.kit.constant

/**
 * Link modes of the pairing pages; type is the int the pages pass around as linkmode.
 */
enum class ConfigModeEnum(val type: Int) {
    EZ(0),
    AP(1),
    BT(2),
    BLE(3),
    BLE_WIFI(4),
    BT_WIFI_MERGE(5),
    REPLACE_PID_MULTI_MODE(6),
    STATIC_IP_BLE(7),
    MATTER(8),
    BT_QRCODE(9),
    BLE_NFC(10)
}
