package com.calverex.smart.device.list.api.data

import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

/**
 * Picks the devices and groups of a data source that the list shows.
 */
interface IDataSourceResolver {

    fun resolveDevice(dataSource: IDeviceListDataSource): MutableList<DeviceBean>

    fun resolveGroup(dataSource: IDeviceListDataSource): MutableList<GroupBean>
}
