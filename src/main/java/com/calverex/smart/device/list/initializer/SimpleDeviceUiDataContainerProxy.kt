/*
 * Exposes DeviceListDataManager's home item map and room list through the IDeviceUIDataContainer
 * interface.
 */
package com.calverex.smart.device.list.initializer

import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.data.IDeviceUIDataContainer
import com.calverex.smart.device.list.data.listener.DeviceListDataManager

internal class SimpleDeviceUiDataContainerProxy : IDeviceUIDataContainer {

    /**
     * Both getters return whatever the manager holds at the moment of the call; nothing is copied,
     * built or filtered here.
     */
    override fun getMap(): Map<String, HomeItemUIBean> {
        return DeviceListDataManager.map
    }

    override fun getRooms(): List<RoomUIBean> {
        return DeviceListDataManager.rooms
    }
}
