/*
 * Maps raw integer iBeacon modes to types; fromRaw returns null for any unmatched value.
 */
package com.calverex.smart.activator.ui.kit.constant

enum class IBeaconSupportType(val rawValue: Int) {
    NOT_SUPPORTED(0),
    LOCATION(1),
    CDM(2);

    companion object {
        fun fromRaw(raw: Int): IBeaconSupportType? =
            values().firstOrNull { it.rawValue == raw }
    }
}
