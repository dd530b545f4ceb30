/*
 * Three interfaces, each extending the one before: rooms from a data source, a room-support check,
 * then a per-room hide toggle.
 */
package com.calverex.smart.device.list.api.data

import com.calverex.smart.device.list.api.bean.RoomUIBean

/**
 * The room tabs of a data source.
 */
interface IRoomDataProvider {

    fun provideMockRoom(dataSource: IDeviceListDataSource): List<RoomUIBean>
}

interface IRoomDataProvider2 : IRoomDataProvider {

    fun isSupportRoom(): Boolean
}

interface IRoomDataHideTagProvider : IRoomDataProvider2 {

    fun changeRoomDataHideTag(roomId: Long, isOpen: Boolean)
}
