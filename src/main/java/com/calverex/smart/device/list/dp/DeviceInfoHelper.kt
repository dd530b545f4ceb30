package com.calverex.smart.device.list.dp

/**
 * Hears a card's data-point dialog close.
 */
fun interface DeviceInfoHelper {

    fun onDismiss(result: Any?)
}
