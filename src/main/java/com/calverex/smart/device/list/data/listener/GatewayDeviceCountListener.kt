/*
 * Tracks online gateway devices for the device list's minor data cache. At construction it
 * registers itself as the holder for GatewayDevices and as that object's fetcher. During each
 * mapping pass it clears the held list and adds every mapped device that deviceApi reports as an
 * online gateway. getRTList does not touch the held list; it builds a new list straight from the
 * cache source, own devices first and then shared ones.
 */
package com.calverex.smart.device.list.data.listener

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.OnDataMapperListener
import com.calverex.smart.device.list.api.data.IDeviceApi
import com.calverex.smart.device.list.api.data.IDeviceMapper
import com.calverex.smart.device.list.api.data.minor.IMinorDataCache
import com.calverex.smart.device.list.api.data.minor.IMinorDataCacheManager
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.data.bean.GatewayDevices
import com.calverex.smart.sdk.bean.DeviceBean

class GatewayDeviceCountListener(
    private val deviceApi: IDeviceApi,
    cacheManager: IMinorDataCacheManager
) : IMinorDataCache<GatewayDevices>, OnDataMapperListener<DeviceBean>,
    GatewayDevices.GatewayDevicesFetcher {

    /**
     * One instance serves every id; each mapping pass rewrites its list in place.
     */
    private val itemCount: GatewayDevices by lazy { GatewayDevices() }

    init {
        cacheManager.setDataHolder(GatewayDevices::class.java, this)
        itemCount.fetcher = this
    }

    override fun onBeforeDataMap() {
        // Clearing at the start of each pass stops gateways from piling up across repeated passes.
        itemCount.mList.clear()
    }

    override fun onDataMapping(mapper: IDeviceMapper<DeviceBean>, data: DeviceBean) {
        if (deviceApi.isOnlineGatewayDevice(data)) {
            itemCount.mList.add(data)
        }
    }

    override fun onDataMapped() {
        logDevList("dynamic gateway device count is ${itemCount.mList.size}")
    }

    override fun getDataById(id: Any): GatewayDevices {
        return itemCount;
    }

    override fun getRTList(): List<DeviceBean> {
        val dataSourceProvider =
            serviceOf(AbsDeviceListService::class)!!.deviceListConfig.deviceListDataSourceProvider
        val cacheSource = dataSourceProvider.provideCacheSource()
        // With no cache yet, callers get an empty list rather than a partial one.
        if (!cacheSource.hasCache()) {
            return mutableListOf()
        }

        val gwList = mutableListOf<DeviceBean>()
        cacheSource.ownDevices.forEach { bean ->
            if (deviceApi.isOnlineGatewayDevice(bean)) {
                gwList.add(bean)
            }
        }

        cacheSource.sharedDevices.forEach { bean ->
            if (deviceApi.isOnlineGatewayDevice(bean)) {
                gwList.add(bean)
            }
        }
        return gwList
    }
}
