package com.calverex.smart.device.list.api.data

/**
 * Hears that the device list's items or rooms changed.
 */
interface IDataUpdateListener {

    fun onDataUpdate(container: IDeviceUIDataContainer, fromRequest: Boolean)
}
