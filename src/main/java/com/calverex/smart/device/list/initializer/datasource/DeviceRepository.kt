/*
 * Serves live device-list fetches by handing them to a lazily created DeviceRequestProxy, with the
 * caller's callback wrapped in DelegateCallback so that results arrive as data sources.
 */
package com.calverex.smart.device.list.initializer.datasource

import com.calverex.smart.device.list.api.data.IDeviceRequestCallback

class DeviceRepository : SimpleDataSource() {

    private val requestProxy: DeviceRequestProxy by lazy {
        DeviceRequestProxy()
    }

    override fun fetchDevList(callback: IDeviceRequestCallback?, useCache: Boolean, isOnlyCache: Boolean) {
        requestProxy.fetchDevList(
            callback = DelegateCallback(callback),
            useCache = useCache,
            isOnlyCache = isOnlyCache
        )
    }

    override fun fetchPatchData() {
        requestProxy.fetchPatchData()
    }
}
