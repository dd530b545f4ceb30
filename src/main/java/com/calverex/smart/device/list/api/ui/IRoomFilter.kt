package com.calverex.smart.device.list.api.ui

import com.calverex.smart.device.list.api.bean.IRoomUIBean
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean

/**
 * Picks and orders the items of a room tab.
 */
interface IRoomFilter {

    fun filterByRoom(list: List<HomeItemUIBean>, room: IRoomUIBean): List<HomeItemUIBean>

    fun sort(list: List<HomeItemUIBean>, room: IRoomUIBean)

    fun showRoomInfo(): Boolean
}
