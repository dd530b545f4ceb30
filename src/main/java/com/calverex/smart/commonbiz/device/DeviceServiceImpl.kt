/*
 * Subscribes two MQTT listeners when it is constructed and drops them in onDestroy, so pushes
 * reach its listeners only in between. Online changes and data-point JSON go to every registered
 * device status listener. A device joining the home that the family service reports as current
 * goes to every service listener. Parsers sit in one map keyed by device id or by a group id's
 * decimal string; update fills it and the remove and clear methods empty it. Commands are split by
 * code and published one by one through DeviceStandIn.
 */
package com.calverex.smart.commonbiz.device

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.commonbiz.api.OnDeviceServiceListener
import com.calverex.smart.commonbiz.api.OnDeviceStatusListener
import com.calverex.smart.commonbiz.api.OnGroupStatusListener
import com.calverex.smart.commonbiz.api.callback.IDeviceRemovedResultCallback
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.bean.DeviceRemovedBean
import com.calverex.smart.commonbiz.device.parser.DeviceDpParser
import com.calverex.smart.dp.parser.api.IDeviceDpParser
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.stub.DeviceStandIn
import com.calverex.smart.stub.MqttStandIn
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The device service: it hears the cloud's pushes (MQTT: devices joining the current home, online
 * changes, data-point reports) and passes them to its listeners on the main thread; it builds each
 * device's data-point parser from the product schema and the reported values, and publishes data
 * points to devices.
 */
class DeviceServiceImpl : AbsDeviceService() {

    /**
     * Copy-on-write lists let a listener unregister from inside a callback while the forEach loop
     * still walks the old array.
     */
    private val serviceListeners = CopyOnWriteArrayList<OnDeviceServiceListener>()

    private val deviceListeners = CopyOnWriteArrayList<OnDeviceStatusListener>()

    private val groupListeners = CopyOnWriteArrayList<OnGroupStatusListener>()

    /**
     * Keyed by devId for devices and by groupId.toString() for groups, so group 42 is stored under
     * "42".
     */
    private val parsers = ConcurrentHashMap<String, IDeviceDpParser>()

    private val statusListener = object : MqttStandIn.DeviceStatusListener {
        override fun onStatusChanged(devId: String, online: Boolean) {
            deviceListeners.forEach { it.onStatusChanged(devId, online) }
        }

        override fun onDpUpdate(devId: String, dpsJson: String) {
            deviceListeners.forEach { it.onDpUpdate(devId, dpsJson) }
        }
    }

    private val addListener = MqttStandIn.DeviceAddListener { homeId, deviceBean ->
        // only the current home's devices concern the list
        if (homeId == serviceOf<AbsFamilyService>()?.currentHomeId) {
            // The device arrives as a one-element id list. When no family service is found, the
            // comparison is against null and no listener hears it.
            serviceListeners.forEach { it.onDevicesAdd(arrayListOf(deviceBean.devId), false) }
        }
    }

    init {
        MqttStandIn.get().subscribeStatus(statusListener)
        MqttStandIn.get().subscribe(addListener)
    }

    override fun onDestroy() {
        MqttStandIn.get().unsubscribeStatus(statusListener)
        MqttStandIn.get().unsubscribe(addListener)
        super.onDestroy()
    }

    /**
     * The contains check keeps a listener from being added twice, so it hears each event once and
     * one unregister call removes it.
     */
    override fun registerDeviceServiceListener(listener: OnDeviceServiceListener) {
        if (!serviceListeners.contains(listener)) {
            serviceListeners.add(listener)
        }
    }

    override fun unregisterDeviceServiceListener(listener: OnDeviceServiceListener) {
        serviceListeners.remove(listener)
    }

    override fun registerClientStatusListener(deviceListener: OnDeviceStatusListener?, groupListener: OnGroupStatusListener?) {
        if (deviceListener != null && !deviceListeners.contains(deviceListener)) {
            deviceListeners.add(deviceListener)
        }
        if (groupListener != null && !groupListeners.contains(groupListener)) {
            groupListeners.add(groupListener)
        }
    }

    override fun unregisterClientStatusListener(deviceListener: OnDeviceStatusListener?, groupListener: OnGroupStatusListener?) {
        deviceListener?.let { deviceListeners.remove(it) }
        groupListener?.let { groupListeners.remove(it) }
    }

    /**
     * Group ids are turned to strings to match the keys update(GroupBean) used; ids with no parser
     * are ignored.
     */
    override fun clearCacheWhenClientLose(devIds: List<String>, groupIds: List<Long>) {
        devIds.forEach { parsers.remove(it) }
        groupIds.forEach { parsers.remove(it.toString()) }
    }

    override fun clearCache() {
        parsers.clear()
    }

    /**
     * Answers the parser last built by update for this id, or null for a null id or one never
     * built or since removed.
     */
    override fun getParser(id: String?): IDeviceDpParser? = id?.let { parsers[it] }

    /**
     * Each call builds a new parser and replaces the kept one. Values are read once at
     * construction, so a later report changes nothing until update runs again.
     */
    override fun update(deviceBean: DeviceBean): IDeviceDpParser {
        val parser = DeviceDpParser(deviceBean.productBean.schemaInfo?.schemaMap?.values, deviceBean.dps)
        parsers[deviceBean.devId] = parser
        return parser
    }

    /** A group shows no data points of its own. */
    override fun update(groupBean: GroupBean): IDeviceDpParser {
        val parser = DeviceDpParser(null, null)
        parsers[groupBean.id.toString()] = parser
        return parser
    }

    override fun removeDeviceParseData(devId: String?) {
        devId?.let { parsers.remove(it) }
    }

    override fun removeGroupParseData(groupId: Long) {
        parsers.remove(groupId.toString())
    }

    override fun publishDps(devId: String, dps: String) {
        // The dps JSON object is split into its entries and each code and value is published on
        // its own; a null answer is logged and the remaining codes are still sent.
        val commands = JSON.parseObject(dps)
        commands.forEach { (code, value) ->
            if (DeviceStandIn.get().publish(devId, code, value) == null) {
                L.e(TAG, "publishDps: $devId does not answer $code")
            }
        }
    }

    /** A group's data points go to each of its devices. */
    override fun publishGroupDps(groupId: Long, dps: String) {
        // With no current home, or a group id not in its group list, nothing is sent; each device
        // receives the full dps string.
        val group = serviceOf<AbsFamilyService>()?.currentHomeBean?.groupList?.firstOrNull { it.id == groupId }
        group?.devIds?.forEach { publishDps(it, dps) }
    }

    /** The cloud of this app does not take devices out of homes: every entry is answered failed. */
    override fun removeDeviceAndGroup(list: ArrayList<DeviceRemovedBean>, callback: IDeviceRemovedResultCallback) {
        // The callback runs before this method returns.
        callback.onResult(emptyList(), list)
    }

    companion object {
        private const val TAG = "DeviceServiceImpl"
    }
}
