/*
 * Counts the devices with IPC capability that are not shared, for the minor data cache. At
 * construction it registers itself as the IPCDeviceCount holder. Each mapping pass resets the
 * count to zero and increments it once per matching device. After onDataMapped the count reflects
 * only the most recent pass.
 */
package com.calverex.smart.device.list.data.listener

import com.calverex.smart.device.list.api.OnDataMapperListener
import com.calverex.smart.device.list.api.data.IDeviceApi
import com.calverex.smart.device.list.api.data.IDeviceMapper
import com.calverex.smart.device.list.api.data.minor.IMinorDataCache
import com.calverex.smart.device.list.api.data.minor.IMinorDataCacheManager
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.data.bean.IPCDeviceCount
import com.calverex.smart.sdk.bean.DeviceBean

class IPCDeviceCountListener(
    private val deviceApi: IDeviceApi,
    cacheManager: IMinorDataCacheManager
): IMinorDataCache<IPCDeviceCount>, OnDataMapperListener<DeviceBean> {
    init {
        cacheManager.setDataHolder(IPCDeviceCount::class.java, this)
    }

    private val itemCount: IPCDeviceCount by lazy { IPCDeviceCount() }

    override fun onBeforeDataMap() {
        itemCount.count = 0
    }

    override fun onDataMapping(mapper: IDeviceMapper<DeviceBean>, data: DeviceBean) {
        // Shared devices are left out. For example, two owned cameras and one shared camera give a
        // count of 2.
        if (deviceApi.hasIpcCapability(data) && !data.isShare) itemCount.count++
    }

    override fun onDataMapped() {
        logDevList("ipc device count is ${itemCount.count}")
    }

    /**
     * The id is ignored; the same count object is returned for any id.
     */
    override fun getDataById(id: Any): IPCDeviceCount {
        return itemCount
    }
}
