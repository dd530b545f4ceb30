package com.calverex.smart.commonbiz.api

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.commonbiz.api.callback.IDeviceRemovedResultCallback
import com.calverex.smart.commonbiz.bean.DeviceRemovedBean
import com.calverex.smart.dp.parser.api.IDeviceDpParser
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

/**
 * The devices of the current home: their changes, their data-point parsers and their removal.
 */
abstract class AbsDeviceService : MicroService() {

    abstract fun registerDeviceServiceListener(listener: OnDeviceServiceListener)

    abstract fun unregisterDeviceServiceListener(listener: OnDeviceServiceListener)

    /** Either listener may be null. */
    abstract fun registerClientStatusListener(deviceListener: OnDeviceStatusListener?, groupListener: OnGroupStatusListener?)

    abstract fun unregisterClientStatusListener(deviceListener: OnDeviceStatusListener?, groupListener: OnGroupStatusListener?)

    /** Drops what is kept of devices and groups that left the list. */
    abstract fun clearCacheWhenClientLose(devIds: List<String>, groupIds: List<Long>)

    /** Drops every kept parser (on a family switch). */
    abstract fun clearCache()

    /** The parser last built for the device or group id, or null. */
    abstract fun getParser(id: String?): IDeviceDpParser?

    /** Builds the device's parser again from its current data points. */
    abstract fun update(deviceBean: DeviceBean): IDeviceDpParser

    abstract fun update(groupBean: GroupBean): IDeviceDpParser

    abstract fun removeDeviceParseData(devId: String?)

    abstract fun removeGroupParseData(groupId: Long)

    /** Sends a dps JSON ({"code": value, …}) to the device. */
    abstract fun publishDps(devId: String, dps: String)

    abstract fun publishGroupDps(groupId: Long, dps: String)

    abstract fun removeDeviceAndGroup(list: ArrayList<DeviceRemovedBean>, callback: IDeviceRemovedResultCallback)
}
