/*
 * Immutable value holding location, ble and nearby permission-request flags, each false by
 * default.
 */
package com.calverex.smart.device.list.block

data class PermissionRequestState(
    val location: Boolean = false,
    val ble: Boolean = false,
    val nearby: Boolean = false,
)
