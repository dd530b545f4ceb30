/*
 * Attaches to the home page service for the owner's lifecycle and turns its events into
 * device-list work. Room relation changes update the data cache and start a refresh with true.
 * Family device changes only start a refresh with false. Network changes only update the cache.
 */
package com.calverex.smart.device.list.initializer

import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.homepage.api.AbsHomepageService
import com.calverex.smart.homepage.api.HomepageServiceListener
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper

/**
 * For Home page Service State Observer
 */
class HomeStateObserver : SimpleLifecycleWrapper(), HomepageServiceListener {

    private val tag = "HomeStateObserver"

    override fun onCreate(owner: LifecycleOwner) {
        serviceOf<AbsHomepageService>()?.setHomepageServiceListener(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        serviceOf<AbsHomepageService>()?.apply {
            // The listener is cleared before the service's own onDestroy runs, so that call cannot
            // call back into this observer.
            setHomepageServiceListener(null)
            onDestroy()
        }
    }

    /**
     * Room relations changed: update the cache and refresh the device list.
     */
    override fun onRoomRelationChanged() {
        serviceOf<AbsDeviceDataService>()?.dataApi?.updateCache()
        L.v(tag, "onRoomRelationChanged")
        serviceOf<AbsDeviceListService>()?.apply {
            deviceListConfig?.refreshAction?.startRefresh(true)
        }
    }

    override fun onFamilyDevsChanged() {
        L.v(tag, "onFamilyDevsChanged.")
        serviceOf<AbsDeviceListService>()?.apply {
            deviceListConfig?.refreshAction?.startRefresh(false)
        }
    }

    override fun onNetChangedUpdateCache() {
        L.v(tag, "onNetChangedUpdateCache.")
        // The cache is updated without starting a list refresh.
        serviceOf<AbsDeviceDataService>()?.dataApi?.updateCache()
    }

    override fun onCreateFamilySuccess() {

    }

}
