/*
 * Wraps a device request callback to add timing, frame recording and a cache update before the
 * caller hears the result. The start time is taken at construction, so the logged cost spans from
 * creation to onSuccess. Success feeds the data into the hub cache and then forwards it. Errors
 * hide the full-page loader and reach both the wrapped callback and the business proxy.
 */
package com.calverex.smart.device.list.data.listener

import android.os.SystemClock
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.data.IDeviceListDataSource
import com.calverex.smart.device.list.api.data.IDeviceRequestCallback
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.api.util.FrameRecorder
import com.calverex.smart.device.list.data.business.IDeviceDataBusiness
import com.calverex.smart.home.AbsPopViewService
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.uispecs.component.ProgressUtils

class DeviceRequestCallback(
    private val callback: IDeviceRequestCallback?,
    private val businessProxy: IDeviceDataBusiness,
    private val name: String
) : IDeviceRequestCallback {

    private val start = SystemClock.elapsedRealtime()

    override fun onSuccess(
        dataSource: IDeviceListDataSource,
        isLoadFromLocalCache: Boolean
    ) {
        logDevList("request success: cache: $isLoadFromLocalCache, cost: ${SystemClock.elapsedRealtime() - start} ms")
        FrameRecorder.recordRequest(false, name, isLoadFromLocalCache)
        // The trailing block is passed to updateCache. For example, a cache load while the server
        // is connected sends no event and no pop views, while a network load always does.
        DeviceListDataManager.dataHub.updateCache(dataSource, true) {
            // notify only when the data didn't come from the local cache or the network is unavailable
            if (!isNetworkAvailable() || !isLoadFromLocalCache) {
                 // Each step is null-safe, so a missing service, config or provider skips the
                 // event without error.
                 serviceOf<AbsDeviceListService>()?.getDeviceListConfig()
                     ?.minorDataRepositoryProvider
                     ?.provideEventHandler()
                     ?.notifyEvent(256)
                serviceOf<AbsPopViewService>()?.start()
            }
        }
        // Forwarded after updateCache is called; a null callback means nothing is forwarded.
        callback?.onSuccess(dataSource, isLoadFromLocalCache)
    }

    override fun onError(errorCode: String?, errorMsg: String?) {
        ProgressUtils.hideLoadingViewFullPage()
        callback?.onError(errorCode, errorMsg)
        // The business proxy hears the error after the wrapped callback, so both see every
        // failure.
        businessProxy.onError(errorCode, errorMsg)
    }

    private fun isNetworkAvailable(): Boolean {
        // Network availability is taken from the device plugin's server connection flag.
        return PluginManager.service(IThingDevicePlugin::class.java).serverInstance.isServerConnect
    }
}
