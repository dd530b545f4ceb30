/*
 * Declares the per-item accessors the home page reads from a raw data object of type T, each
 * taking that object plus a Long tag. It extends IPropertyContainer, so an implementation supplies
 * both these properties and that container's contract.
 */
package com.calverex.smart.device.list.data

import com.calverex.smart.device.list.api.bean.BleOnlineStatus
import com.calverex.smart.device.list.api.bean.DeviceCardHint
import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.device.list.api.data.property.IPropertyContainer

/**
 * 首页属性获取的统一定义
 * 厂商通过实现具体的方法来定义获取的数据
 * @param T 提供给 sdk 的原始数据类型。
 */
interface IHomeProperties<T> : IPropertyContainer<T> {

    fun getId(data: T, tag : Long): String

    fun getName(data: T, tag : Long): String

    /**
     * Both the map and its values may be null, so callers must handle a missing map and missing
     * entries.
     */
    fun getDpName(data: T, tag : Long): Map<String, String?>?

    fun getIcon(data: T, tag : Long): String

    fun getRoom(data: T, tag : Long): RoomUIBean?

    fun isShareDevice(data: T, tag : Long): Boolean

    fun isLocalDevice(data: T, tag : Long): Boolean

    fun getAllSortId(data: T, tag : Long): Int

    fun getRoomSortId(data: T, tag : Long): Int

    fun getHint(data: T, tag : Long): DeviceCardHint?

    fun isOnline(data: T, tag : Long): Boolean

    fun getBleOnlineStatus(data: T, tag : Long): BleOnlineStatus

    /**
     * Nullable, unlike getBleOnlineStatus, so an implementation may report no value.
     */
    fun getBleXDeviceStatus(data: T, tag : Long): Int?

    fun isUpgrading(data: T, tag : Long): Boolean

    fun getNode(data: T, tag : Long): String?

    fun needQueryDpStatus(data: T, tag : Long): Boolean
}
