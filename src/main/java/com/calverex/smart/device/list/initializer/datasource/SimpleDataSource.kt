/*
 * Base IDeviceListDataSource in which every operation throws UnsupportedOperationException and
 * hasCache reports false. Subclasses override only what they support: CacheDataSource supplies the
 * data getters and DeviceRepository the fetch calls. Calling a member that a subclass left alone
 * fails at runtime rather than returning empty data.
 */
package com.calverex.smart.device.list.initializer.datasource

import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.device.list.api.data.IDeviceListDataSource
import com.calverex.smart.device.list.api.data.IDeviceRequestCallback
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

open class SimpleDataSource : IDeviceListDataSource {

    /**
     * CacheDataSource overrides this to report whether a home snapshot exists.
     */
    override fun hasCache(): Boolean = false

    override fun fetchDevList(
        callback: IDeviceRequestCallback?,
        useCache: Boolean,
        isOnlyCache: Boolean
    ) {
        throw UnsupportedOperationException("unable to get data")
    }

    override fun fetchPatchData() {
        throw UnsupportedOperationException("unable to get data")
    }

    /**
     * Reading this throws even through subclasses, such as DeviceRepository, that do not override
     * it.
     */
    override val homeId: Long
        get() = throw UnsupportedOperationException("unable to get data")

    override val ownDevices: List<DeviceBean>
        get() = throw UnsupportedOperationException("unable to get data")

    override val sharedDevices: List<DeviceBean>
        get() = throw UnsupportedOperationException("unable to get data")

    override val ownGroups: List<GroupBean>
        get() = throw UnsupportedOperationException("unable to get data")

    override val sharedGroups: List<GroupBean>
        get() = throw UnsupportedOperationException("unable to get data")

    override val rooms: List<RoomUIBean>
        get() = throw UnsupportedOperationException("unable to get data")
}
