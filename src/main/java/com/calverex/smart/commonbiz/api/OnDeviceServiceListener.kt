/*
 * Implementations are registered through AbsDeviceService.registerDeviceServiceListener; each
 * method reports one kind of change, with devices named by nullable String ids and groups by Long
 * ids.
 */
package com.calverex.smart.commonbiz.api

import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

/**
 * Hears the devices and groups of the current home come, go and change.
 */
interface OnDeviceServiceListener {

    fun onGroupDissolved(groupId: Long)

    fun onDeviceRemoved(devId: String?)

    fun onDevicesAdd(devicesIds: MutableList<String>?, roomRelationChanged: Boolean)

    fun onGroupNameChanged(groupId: Long, newName: String?)

    fun onDeviceNameChanged(devId: String?, newName: String?)

    fun onGroupAdd(groupId: Long)

    /**
     * The share callbacks carry the changed beans themselves rather than ids, and the lists may be
     * null.
     */
    fun onShareDeviceChanged(deviceBeans: MutableList<DeviceBean>?)

    fun onShareGroupChanged(groupBeans: MutableList<GroupBean>?)

    fun onShareFamilyRemoved()
}
