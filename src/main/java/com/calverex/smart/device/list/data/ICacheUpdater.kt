package com.calverex.smart.device.list.data

/**
 * Rebuilds the device list's items from the cached home, or drops the pending rebuilds.
 */
interface ICacheUpdater {

    fun updateCache()

    fun clearUpdate()
}
