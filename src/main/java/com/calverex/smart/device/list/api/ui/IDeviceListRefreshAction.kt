package com.calverex.smart.device.list.api.ui

interface IDeviceListRefreshAction {

    /** Reloads the home's data; [cache] first shows what is kept, [isOnlyCache] reads only that. */
    fun startRefresh(cache: Boolean, isOnlyCache: Boolean? = null)
}
