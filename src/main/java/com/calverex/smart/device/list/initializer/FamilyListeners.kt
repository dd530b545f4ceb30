/*
 * Keeps the device list in step with the current family. When created, it looks up the current
 * family and attaches this object to that home as upgrade-status, room-info and relation listener.
 * It also watches for family shifts. On an accepted shift it resets the list state, clears the
 * in-memory, device and group caches, re-attaches the three listeners to the new home and runs any
 * configured family-changed action. Device and group updates run on the device-list thread and
 * refresh the UI only for items already held by the mapper. Room and relation changes just rebuild
 * the cache.
 */
package com.calverex.smart.device.list.initializer

import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.api.family.OnCurrentFamilyGetter
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeObserver
import com.calverex.smart.device.list.api.data.IDeviceUIDataContainer
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.api.ui.DeviceListState
import com.calverex.smart.device.list.api.ui.IDeviceListStateHolder
import com.calverex.smart.device.list.api.ui.IUIUpdater
import com.calverex.smart.device.list.api.util.FrameRecorder
import com.calverex.smart.device.list.data.ICacheUpdater
import com.calverex.smart.device.list.data.listener.DeviceListDataManager
import com.calverex.smart.device.list.data.listener.runOnDeviceListThread
import com.calverex.smart.home.sdk.api.IThingHomeRelationUpdateListener
import com.calverex.smart.home.sdk.api.IThingHomeRoomInfoChangeExListener
import com.calverex.smart.home.sdk.callback.IThingDeviceUpgradeStatusCallback
import com.calverex.smart.home.sdk.callback.IThingDeviceUpgradeStatusExtCallback
import com.calverex.smart.homepage.repo.api.AbsHomeRepoService
import com.calverex.smart.homepage.repo.api.IHomeDeviceCoreProxy
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

/**
 * Wrapper for Family State
 */
class FamilyListeners(
    private val dataContainer: IDeviceUIDataContainer,   //data container for device data and ui status
    private val uiUpdater: IUIUpdater, // ui updater
    private val cacheUpdater: ICacheUpdater, //cache updater
    private val stateHolder: IDeviceListStateHolder, //state manager for  whole thing
) : SimpleLifecycleWrapper(), IThingDeviceUpgradeStatusExtCallback, IThingHomeRoomInfoChangeExListener,
    IThingHomeRelationUpdateListener {

    /**
     * Created on first use and shared by every upgrade callback, so debouncing is per device
     * across both the Int and the enum overloads.
     */
    private val succeedHandler by lazy { DeviceUpgradeSucceedHandler() }

    private val familyService by lazy {
        serviceOf<AbsFamilyService>()
    }

    /**
     * If the repo service or its proxy is missing, this is null and all three register methods
     * silently do nothing.
     */
    private val proxy: IHomeDeviceCoreProxy? by lazy {
        serviceOf<AbsHomeRepoService>()?.deviceCoreProxy
    }

    /**
     * The first family lookup registers all three home listeners, and a family shift below
     * re-registers all three for the new family.
     */
    private val currentFamilyGetter = OnCurrentFamilyGetter { familyId, familyName ->
        registerUpgradeStatusListener(familyId)
        registerDeviceRoomInfoListener(familyId)
        registerRelationUpdateListener(familyId)
    }

    private val familyObserver by lazy {
        OnFamilyChangeObserver { newFamilyId, newFamilyName ->
            if (IgnoreFamilyShift.familyShifted(newFamilyId)) {
                FrameRecorder.startRecordFamilySwitch()
                stateHolder.switchState(DeviceListState.STATE_ACC_1, "switch")
                logDevList("FamilyListeners => onShiftFamily:$newFamilyId")
                // Drops the previous family's entries from the shared UI data container before the
                // new family's listeners are attached.
                dataContainer.map.clear()

                //After clear memory cache we should clear the disk cache
                serviceOf<AbsDeviceService>()?.clearCache()// for device
                cacheUpdater.clearUpdate()// for group
                //re-register the listeners for the new family
                registerUpgradeStatusListener(newFamilyId)
                registerDeviceRoomInfoListener(newFamilyId)
                registerRelationUpdateListener(newFamilyId)
                //Maybe need to handler custom logic
                serviceOf<AbsDeviceListService>()?.apply {
                    // For example, FamilyChangedAction in this package asks the home page logic to
                    // run "home_data" with action "load" and useCache true.
                    deviceListConfig?.familyChangedAction?.onFamilyChanged(newFamilyId, newFamilyName)
                }

            } else {
                logDevList("FamilyListeners => ignore onShiftFamily:$newFamilyId")
            }
        }
    }

    /**
     * The current-family lookup registers the home listeners for the family active now. The shift
     * observer registered next covers later family changes.
     */
    override fun onCreate(owner: LifecycleOwner) {
        logDevList("FamilyListeners => init")
        //re register when lifecycle created status for firmware upgrade listener
        familyService?.requestCurrentFamilyInfo(currentFamilyGetter)
        familyService?.registerFamilyShiftObserver(familyObserver)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Only the shift observer is removed here. Later shifts no longer reach this instance.
        logDevList("FamilyListeners => onDestroy")
        familyService?.unRegisterFamilyShiftObserver(familyObserver)
    }

    private fun registerUpgradeStatusListener(homeId: Long) {
        // The home is looked up from the proxy on every call; a null home skips registration.
        proxy?.getThingHome(homeId)?.registerUpgradeStatusListener(this)
    }

    private fun registerDeviceRoomInfoListener(homeId: Long) {
        proxy?.getThingHome(homeId)?.registerHomeDeviceRoomInfoListener(this)
    }

    private fun registerRelationUpdateListener(homeId: Long) {
        logDevList("FamilyListeners => updateCache")
        proxy?.getThingHome(homeId)?.registerHomeRelationUpdateListener(this)
    }

    override fun onStatusUpgrade(devId: String?, otaStatus: Int) {
        logDevList("FamilyListeners => onStatusUpgrade, devId: $devId, otaStatus: $otaStatus")
        // The Int status is compared with UPDATED.type inside the handler, so any other value is
        // ignored.
        succeedHandler.onStatusChange(devId, otaStatus)
    }

    override fun onStatusUpgrade(
        devId: String?,
        upgradeStatusEnum: IThingDeviceUpgradeStatusCallback.UpgradeStatusEnum?,
    ) {
        logDevList("FamilyListeners => onStatusUpgrade, devId: $devId, upgradeStatusEnum: ${upgradeStatusEnum?.type}")
        succeedHandler.onStatusUpgrade(devId, upgradeStatusEnum)
    }

    override fun onStatusChange(devId: String?, otaStatus: Int) {
        // Work is moved to the device-list thread before the mapper is read or changed.
        runOnDeviceListThread {
            logDevList("FamilyListeners => onStatusChange, devId: $devId, otaStatus: $otaStatus")
            //If it is not in the device list, it will not refresh
            DeviceListDataManager.getMapper(DeviceBean::class.java).apply {
                getDataById(devId)?.let {
                    // For example, if otaStatus equals UPDATED.type and the device is listed, its
                    // status is updated and the UI refreshed now. Then, 300 ms later on the main
                    // thread, its info is re-fetched.
                    val upgradeStatusEnum = IThingDeviceUpgradeStatusCallback.UpgradeStatusEnum.to(otaStatus)
                    updatingStatusChange(it, upgradeStatusEnum)
                    uiUpdater.updateUI(false)
                }
            }
            // This runs even when the device is not in the list, so an UPDATED status still
            // schedules the delayed fetch.
            succeedHandler.onStatusChange(devId, otaStatus)
        }
    }

    override fun onDeviceRoomInfoUpdate(devId: String?) {
        runOnDeviceListThread {
            logDevList("FamilyListeners => onDeviceRoomInfoUpdate, devId: $devId")
            //If it is not in the device list, it will not refresh
            DeviceListDataManager.getMapper(DeviceBean::class.java).apply {
                // A null or unknown id finds no data, so neither the information update nor the UI
                // refresh happens.
                getDataById(devId)?.let {
                    updateInformation(devId)
                    uiUpdater.updateUI(false)
                }
            }
        }
    }

    override fun onGroupRoomInfoUpdate(groupId: Long?) {
        runOnDeviceListThread {
            logDevList("FamilyListeners => onGroupRoomInfoUpdate, groupId: $groupId")
            //If it is not in the device list, it will not refresh
            DeviceListDataManager.getMapper(GroupBean::class.java).apply {
                // Same rule as for devices, but looked up in the group mapper by numeric id.
                getDataById(groupId)?.let {
                    updateInformation(groupId)
                    uiUpdater.updateUI(false)
                }
            }
        }
    }

    override fun onRoomAdd(homeId: String?, roomId: Long?) {
        // Each room and relation change below ignores its arguments and rebuilds the whole cache.
        cacheUpdater.updateCache()
    }

    override fun onRoomDelete(homeId: String?, roomId: Long?) {
        cacheUpdater.updateCache()
    }

    override fun onDeviceRoomInfoChanged(roomId: Long, devId: String?, add: Boolean) {
        cacheUpdater.updateCache()
    }

    override fun onGroupRoomInfoChanged(roomId: Long, groupId: Long, add: Boolean) {
        cacheUpdater.updateCache()
    }

    override fun onRoomNameChanged(roomId: Long, name: String?) {
        cacheUpdater.updateCache()
    }

    override fun onRoomOrderChanged() {
        cacheUpdater.updateCache()
    }

    override fun onRelationUpdate() {
        cacheUpdater.updateCache()
    }
}
