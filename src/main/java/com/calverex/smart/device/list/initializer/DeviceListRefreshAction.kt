/*
 * Starts a device list refresh. When a cached view is allowed, it first asks DeviceListDataManager
 * to update. It then runs the "home_data" logic block with a "load" action and flags saying
 * whether to use the cache and whether to use the cache only.
 */
package com.calverex.smart.device.list.initializer

import android.os.Bundle
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.api.ui.IDeviceListRefreshAction
import com.calverex.smart.device.list.data.listener.DeviceListDataManager
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService

class DeviceListRefreshAction : IDeviceListRefreshAction {

    override fun startRefresh(cache: Boolean, isOnlyCache: Boolean?) {
        logDevList("action: refresh from provider")

        // The DeviceListDataManager update happens only when a cached view is allowed.
        if(cache) {
            DeviceListDataManager.updateIfNoneNull()
        }


        serviceOf<AbsHomeCommonLogicService>()?.executeBlock("home_data", Bundle().apply {
            putString("action", "load")
            putBoolean("useCache", cache)
            // A null isOnlyCache is sent as false, so a caller passing (true, null) gets
            // useCache=true and onlyCache=false.
            putBoolean("onlyCache", isOnlyCache ?: false)
        })

    }

}
