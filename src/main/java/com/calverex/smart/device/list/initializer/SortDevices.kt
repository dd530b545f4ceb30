/*
 * Sorts a device list in place, choosing one of two comparators by the id of the given room.
 */
package com.calverex.smart.device.list.initializer

import com.calverex.smart.device.list.api.bean.IRoomUIBean
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import java.util.Collections
import java.util.Comparator

class SortDevices {

    /**
     * Orders items by clientSortId, highest first: comparing an item with id 3 against one with id
     * 5 returns 1, so the item with 5 comes first.
     */
    private val allComparator: Comparator<HomeItemUIBean> = object : Comparator<HomeItemUIBean> {
        override fun compare(lhs: HomeItemUIBean, rhs: HomeItemUIBean): Int {
            return if (rhs.clientSortId > lhs.clientSortId) { 1 }
            else if (rhs.clientSortId == lhs.clientSortId) { 0 }
            else { -1 }
        }
    }

    /**
     * Orders items by roomSortId, lowest first, which is the opposite direction from
     * allComparator; equal ids compare as 0 and keep their input order because Collections.sort is
     * stable.
     */
    private val roomComparator: Comparator<HomeItemUIBean> = object : Comparator<HomeItemUIBean> {
        override fun compare(lhs: HomeItemUIBean, rhs: HomeItemUIBean): Int {
            return if (rhs.roomSortId > lhs.roomSortId) { -1 }
            else if (rhs.roomSortId == lhs.roomSortId) { 0 }
            else { 1 }
        }
    }

    /**
     * The list must be mutable at runtime, because Collections.sort writes back into it even
     * though the parameter type is the read-only List.
     */
    fun sort(list: List<HomeItemUIBean>, room: IRoomUIBean) {
        // Room ids -1 and -2 use the client sort order, all other rooms the room sort order
        when(room.id) {
            -1L, -2L -> Collections.sort(list, allComparator)
            else -> Collections.sort(list, roomComparator)
        }
    }
}
