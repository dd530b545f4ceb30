package com.calverex.smart.commonbiz.api

/**
 * Hears a device's online state, information and data points change.
 */
interface OnDeviceStatusListener {

    fun onStatusChanged(devId: String?, online: Boolean)

    fun onDevInfoUpdate(devId: String?)

    fun onDpUpdate(devId: String?, dps: String?)
}
