/*
 * Shared constants for the activator UI: an empty-string value, the default BLE scan types and a
 * scan extension key.
 */
package com.calverex.smart.activator.ui.kit.constant

import com.calverex.smart.android.ble.api.ScanType

const val EMPTY_STRING = ""
fun getBlueScanDefaultTypeList(): List<ScanType> = arrayListOf(
    ScanType.MESH,
    ScanType.SIG_MESH,
    ScanType.SINGLE,
    ScanType.THING_BEACON
)

const val SCAN_EXT_BEACON_BROADCAST_ENABLED = "beacon_broadcast_enabled"
