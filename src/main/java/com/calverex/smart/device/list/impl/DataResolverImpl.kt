package com.calverex.smart.device.list.impl

import com.calverex.smart.device.list.api.data.IDataSourceResolver
import com.calverex.smart.device.list.api.data.IDeviceListDataSource
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

/**
 * The list shows the home's own devices and groups, then those shared with it; a source without
 * data gives none.
 */
class DataResolverImpl : IDataSourceResolver {

    override fun resolveDevice(dataSource: IDeviceListDataSource): MutableList<DeviceBean> {
        if (!dataSource.hasCache()) return ArrayList()
        return ArrayList(dataSource.ownDevices).apply { addAll(dataSource.sharedDevices) }
    }

    override fun resolveGroup(dataSource: IDeviceListDataSource): MutableList<GroupBean> {
        if (!dataSource.hasCache()) return ArrayList()
        return ArrayList(dataSource.ownGroups).apply { addAll(dataSource.sharedGroups) }
    }
}
