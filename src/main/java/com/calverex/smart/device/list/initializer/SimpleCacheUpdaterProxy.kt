/*
 * Forwards the ICacheUpdater refresh and clear calls, unchanged, to DeviceListDataManager, which
 * does the actual cache work.
 */
package com.calverex.smart.device.list.initializer

import com.calverex.smart.device.list.data.ICacheUpdater
import com.calverex.smart.device.list.data.listener.DeviceListDataManager

internal class SimpleCacheUpdaterProxy: ICacheUpdater {
    override fun updateCache() {
        DeviceListDataManager.updateCache()
    }

    override fun clearUpdate() {
        DeviceListDataManager.clearUpdate()
    }
}
