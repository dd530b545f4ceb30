/*
 * Builds the room tab list for the device list and keeps a set of room ids whose hidden-device tag
 * is open. changeRoomDataHideTag writes that set, and provideMockRoom reads it to set devOpen on
 * each entry it returns. Both lock on the set, so they can run on different threads.
 */
package com.calverex.smart.device.list.initializer

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.api.family.FamilyConfigUtil
import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.device.list.api.data.IDeviceListDataSource
import com.calverex.smart.device.list.api.data.IRoomDataHideTagProvider
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.api.ui.DeviceListState
import com.calverex.smart.device.list.api.ui.IDeviceListStateHolder
import com.calverex.smart.home.sdk.api.IThingHomeDataManager
import com.calverex.smart.homepage.getAppString
import com.calverex.smart.homepage.repo.api.AbsHomeRepoService

/**
 * 负责提供房间数据
 */
class RoomDataProvider : IRoomDataHideTagProvider {

    private val familyService by lazy { serviceOf<AbsFamilyService>() }

    private val stateHolder: IDeviceListStateHolder by lazy {
        // The !! throws on first access if the device list service, its config or its state holder
        // is absent. Only provideMockRoom reads it, and only when rooms are supported.
        serviceOf<AbsDeviceListService>()?.deviceListConfig?.deviceListStateHolder!!
    }

    private val dataManager: IThingHomeDataManager? by lazy {
        serviceOf<AbsHomeRepoService>()?.deviceCoreProxy?.getHomeCacheDataInstance()
    }

    private val allName by lazy {
        getAppString(com.calverex.smart.base.R.string.thing_all_device)
    }

    private val roomWithHideTagStatus = LinkedHashSet<Long>()

    override fun provideMockRoom(dataSource: IDeviceListDataSource): List<RoomUIBean> {
        // With no cached data, the result is empty, without even the all entry.
        if (!dataSource.hasCache()) return arrayListOf()
        return arrayListOf<RoomUIBean>().apply {
            // 首行添加一个"全部"选项
            add(createRoom(-1, dataSource.homeId))
            // Real rooms follow only when home management is supported and the list is in the
            // normal state; otherwise, only the all entry is returned.
            if (isSupportRoom()
                && stateHolder.isInStates(DeviceListState.STATE_NORMAL)) {
                addAll(dataSource.rooms)
            }

            synchronized(roomWithHideTagStatus) {
                this.forEach {
                    it.devOpen = roomWithHideTagStatus.contains(it.id)
                }
            }
        }
    }

    private fun createRoom(roomId: Long, homeId: Long): RoomUIBean {
        return RoomUIBean().apply {
            id = roomId
            name = allName
            relationId = homeId.toString()
        }
    }

    override fun changeRoomDataHideTag(roomId: Long, isOpen: Boolean) {
        logDevList("changeRoomDataHideTag $roomId , $isOpen")
        synchronized(roomWithHideTagStatus) {
            if (isOpen) {
                roomWithHideTagStatus.add(roomId)
            } else {
                roomWithHideTagStatus.remove(roomId)
            }
        }
    }

    override fun isSupportRoom(): Boolean {
        return FamilyConfigUtil.isSupportHomeManager()
    }

    private fun getCurrentFamilyRole(): Int {
        val homeId = familyService?.currentHomeId
        val dataManager = dataManager
        if (null != homeId && null != dataManager)
            return dataManager.getHomeRole(homeId)
        return -999
    }


}
