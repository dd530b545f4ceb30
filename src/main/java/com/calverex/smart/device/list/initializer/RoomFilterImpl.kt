/*
 * Narrows device list items to a selected room tab, and delegates sorting to a lazily created
 * SortDevices.
 */
package com.calverex.smart.device.list.initializer

import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil
import com.calverex.smart.device.list.api.bean.IRoomUIBean
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.ui.IRoomFilter

class RoomFilterImpl : IRoomFilter {

    private val sortDevices by lazy { SortDevices() }

    override fun filterByRoom(
        list: List<HomeItemUIBean>,
        room: IRoomUIBean
    ): List<HomeItemUIBean> {
        return try {
            // Id -1 returns a copy of every item, -2 keeps items that have a room or are shared,
            // and any other id keeps the items in that room. If filtering throws an exception, an
            // empty list is returned.
            val itr = when (room.id) {
                -1L -> ArrayList(list)
                -2L -> list.filter { it.hasRoom() || it.isShared }
                else -> list.filter { it.isThisRoom(room.id) }
            }
            itr
        } catch (e: Exception) {
            arrayListOf()
        }
    }

    override fun sort(
        list: List<HomeItemUIBean>,
        room: IRoomUIBean
    ) {
        sortDevices.sort(list, room)
    }

    override fun showRoomInfo(): Boolean {
        return FamilyConfigUtil.isSupportHomeManager()
    }


}
