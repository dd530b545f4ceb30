package com.calverex.smart.device.list.api.data

import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

/**
 * The devices, groups and rooms of one home, as a cache or as a repository that fetches them.
 */
interface IDeviceListDataSource {

    fun hasCache(): Boolean

    fun fetchDevList(callback: IDeviceRequestCallback?, useCache: Boolean, isOnlyCache: Boolean)

    fun fetchPatchData()

    val homeId: Long

    val ownDevices: List<DeviceBean>

    val sharedDevices: List<DeviceBean>

    val ownGroups: List<GroupBean>

    val sharedGroups: List<GroupBean>

    val rooms: List<RoomUIBean>
}
