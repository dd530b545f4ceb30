/*
 * Supplies group-card properties. Id, name, icon, share flag, sort orders and dp names are read
 * from GroupBean. The room comes from a device core proxy fetched lazily from the registered
 * device-list service. All other properties are constants: always online, never upgrading or
 * local, BLE status INVISIBLE, and no hint, node or extension status.
 */
package com.calverex.smart.device.list.data.mapper.property

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.bean.BleOnlineStatus
import com.calverex.smart.device.list.api.bean.DeviceCardHint
import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.device.list.api.data.IDeviceCoreProxy
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.sdk.bean.GroupBean

/**
 * Group properties.
 */
class GroupProperties : BasePropertyGetter<GroupBean>() {

    /**
     * This is resolved on the first getRoom call; the non-null assertion throws if no
     * AbsDeviceListService is registered by then.
     */
    private val deviceCoreProxy: IDeviceCoreProxy by lazy {
        serviceOf<AbsDeviceListService>()!!.deviceListConfig.deviceCoreProxy
    }

    override fun getId(data: GroupBean, tag: Long): String {
        // The "group-" prefix keeps group ids distinct from "dev-" device ids.
        return "group-${data.id}"
    }

    override fun getName(data: GroupBean, tag: Long): String {
        return data.name
    }

    override fun getIcon(data: GroupBean, tag: Long): String {
        return data.iconUrl
    }

    override fun getRoom(data: GroupBean, tag: Long): RoomUIBean? {
        return deviceCoreProxy.getGroupRoomBean(data.id)
    }

    override fun isOnline(data: GroupBean, tag: Long): Boolean {
        // Groups have no connectivity of their own here, so every group shows as online.
        return true
    }

    override fun isUpgrading(data: GroupBean, tag: Long): Boolean {
        return false
    }

    override fun isShareDevice(data: GroupBean, tag: Long): Boolean {
        return data.isShare()
    }

    override fun isLocalDevice(data: GroupBean, tag: Long): Boolean {
        return false
    }

    override fun getAllSortId(data: GroupBean, tag: Long): Int {
        return data.homeDisplayOrder
    }

    override fun getRoomSortId(data: GroupBean, tag: Long): Int {
        return data.displayOrder
    }

    override fun getBleOnlineStatus(data: GroupBean, tag: Long): BleOnlineStatus {
        return BleOnlineStatus.INVISIBLE
    }

    override fun getDpName(data: GroupBean, tag: Long): Map<String, String?>? {
        return data.dpName
    }

    override fun getBleXDeviceStatus(data: GroupBean, tag: Long): Int? {
        return null
    }

    override fun getHint(data: GroupBean, tag: Long): DeviceCardHint? {
        return null
    }

    override fun getNode(data: GroupBean, tag: Long): String? {
        return null
    }

    override fun needQueryDpStatus(data: GroupBean, tag: Long): Boolean {
        // Groups are never flagged for a dp status query, unlike sig mesh devices without Wi-Fi.
        return false
    }
}
