/*
 * Holds the device list's UI state as a process-wide singleton and moves work between two threads.
 * Item beans live in a concurrent map and rooms in a lock-guarded list. A lazily built UiDataHub
 * receives this object as both its data container and its UI updater, and is started on first
 * access. Data work runs on the hub's looper through run, while updateUI posts listener
 * notifications onto a separate handler. Device and group lookups go through the hub's mappers,
 * chosen by bean class.
 */
package com.calverex.smart.device.list.data.listener

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.data.IDataUpdateListener
import com.calverex.smart.device.list.api.data.IDeviceRequestCallback
import com.calverex.smart.device.list.api.data.IDeviceUIDataContainer
import com.calverex.smart.device.list.api.data.OnDeviceDataReadyCallbackWithError
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.api.ui.IUIUpdater
import com.calverex.smart.device.list.data.UiDataHub
import com.calverex.smart.device.list.data.business.DelegateBusinessProxy
import com.calverex.smart.device.list.data.business.RealDeviceDataBusiness
import com.calverex.smart.device.list.data.mapper.BaseDataMapper
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import java.util.concurrent.ConcurrentHashMap

/**
 * A tool class for updating page data.
 *
 */
object DeviceListDataManager : IDeviceUIDataContainer,
    IUIUpdater {

    /**
     * Posts listener notifications onto the shared looper named here; clearUpdate drops anything
     * still queued on it.
     */
    private val handler: Handler by lazy {
        Handler(ThreadEnv.getShareLooper("dev-list-data-update"))
    }

    /**
     * item map
     */
    private val map = ConcurrentHashMap<String, HomeItemUIBean>(256)

    /**
     * rooms
     */
    private val roomList = ArrayList<RoomUIBean>()

    /**
     * data update listener
     */
    private var dataUpdateListener: IDataUpdateListener? = null

    /**
     * Forwarding proxy handed to the hub; create and release only swap its realBusiness, so the
     * hub keeps one reference while the target changes.
     */
    internal val delegateBusiness: DelegateBusinessProxy by lazy {
        DelegateBusinessProxy()
    }

    /**
     * data source
     */
    val dataHub: UiDataHub by lazy {
        // The first access through getLooper, run, getMapper or fetchDevList builds the hub, and
        // the !! throws if no AbsDeviceListService is registered.
        val deviceListConfig =
            serviceOf<AbsDeviceListService>()!!.getDeviceListConfig()
        UiDataHub(
            deviceListConfig,
            this,
            this,
            delegateBusiness
        ).also {
            // Started inside the lazy block, so every caller receives a hub that is already
            // started.
            it.start()
        }
    }

    fun create(context: Context, callback: OnDeviceDataReadyCallbackWithError) {
        // Only the proxy's target is replaced, so an existing hub carries on against the new
        // business object.
        delegateBusiness.realBusiness = RealDeviceDataBusiness(context, callback)
        ThreadEnv.getGlobalThreadLooper()
    }

    /**
     * Only DeviceBean and GroupBean are accepted, and any other class throws
     * IllegalArgumentException. The casts are unchecked, so T must match clazz.
     */
    fun <T> getMapper(clazz: Class<T>): BaseDataMapper<T> {
        return when (clazz) {
            DeviceBean::class.java -> {
                dataHub.deviceMapper as BaseDataMapper<T>
            }

            GroupBean::class.java -> {
                dataHub.groupMapper as BaseDataMapper<T>
            }

            else -> throw IllegalArgumentException("illegal type:${clazz.name}")
        }
    }

    fun getLooper(): Looper {
        return dataHub.looper
    }

    /**
     * Runs inline when already on the hub's looper. From any other thread the runnable is queued
     * on the hub handler and runs later.
     */
    fun run(runnable: Runnable) {
        if (isDeviceListLooper()) {
            runnable.run()
        } else {
            dataHub.handler.post(runnable)
        }
    }

    fun getDeviceByDevId(devId: String): DeviceBean? {
        return getMapper(DeviceBean::class.java).getDataById(devId)
    }

    fun getGroupByDevId(groupId: Long): GroupBean? {
        return getMapper(GroupBean::class.java).getDataById(groupId)
    }

    /**
     * Same lookup, but read through getDataFromSdk instead of getDataById.
     */
    fun getDeviceByDevIdForceSdk(devId: String): DeviceBean? {
        return getMapper(DeviceBean::class.java).getDataFromSdk(devId)
    }

    fun getGroupByDevIdForceSdk(groupId: Long): GroupBean? {
        return getMapper(GroupBean::class.java).getDataFromSdk(groupId)
    }

    private fun isDeviceListLooper(): Boolean {
        return Looper.myLooper() == getLooper()
    }

    fun fetchDevList(
        callback: IDeviceRequestCallback?,
        useCache: Boolean,
        isOnlyCache: Boolean,
    ) {
        dataHub.fetchDevList(callback, useCache, isOnlyCache)
    }

    /**
     * Returns the live map rather than a copy, so the hub and readers share one instance;
     * ConcurrentHashMap allows concurrent single-key reads and writes.
     */
    override fun getMap(): MutableMap<String, HomeItemUIBean> {
        return this.map
    }

    /**
     * Copies under the lock, so callers can iterate while writeRooms replaces the contents.
     */
    override fun getRooms(): List<RoomUIBean> {
        synchronized(roomList) {
            return ArrayList(roomList)
        }
    }

    /**
     * Null leaves the list empty; clear and addAll share one lock, so getRooms never sees a
     * half-written list.
     */
    fun writeRooms(newRooms: List<RoomUIBean>?) {
        synchronized(roomList) {
            roomList.clear()
            if (null != newRooms) {
                roomList.addAll(newRooms)
            }
        }
    }

    /**
     * set listener for notification observation after data changes
     *
     * @param listener
     */
    fun setDataUpdateListener(listener: IDataUpdateListener) {
        logDevList("setDataUpdateListener")
        // A listener with the same class name as the current one is ignored, so a new instance of
        // that class does not replace the old one; no path here sets the listener back to null.
        this.dataUpdateListener?.let { dataListener ->
            if (dataListener::class.java.name == listener::class.java.name) {
                logDevList("setDataUpdateListener  same class")
                return
            }
        }

        this.dataUpdateListener = listener
    }

    /**
     * modify the shortcut status and notify the interface data update
     */
    fun updateShortcutOpenStatus(
        homeItemUIBean: HomeItemUIBean,
        show: Boolean
    ) {

        runOnDeviceListThread {
            // Ids missing from the map are skipped without a refresh; a hit changes the flag and
            // schedules a refresh with fromRequest false.
            map[homeItemUIBean.id]?.let { item ->
                item.setShowAllSubItems(show)
                updateUI(false)
            }
        }
    }

    fun updateIfNoneNull() {
        runOnDeviceListThread {
            // Refreshes only when both items and rooms exist; for example, after writeRooms(null)
            // no update is sent.
            if (this.map.isNotEmpty() && this.roomList.isNotEmpty()) {
                updateUI(false)
            }
        }
    }

    /**
     * notifies data
     * @param fromRequest passed through to the listener
     */
    override fun updateUI(fromRequest: Boolean) {
        // The listener is read when the posted runnable runs, so a listener set after updateUI
        // still receives that notification.
        runOnUpdateCacheThread {
            logDevList(
                "updateUI $fromRequest , listener:${dataUpdateListener == null} "
            )
            dataUpdateListener?.onDataUpdate(this, fromRequest)
        }
    }

    /**
     * update cache home item
     */
    fun updateCache() {
        // update cache item
        dataHub.updateCache()
    }

    /**
     * Pending hub work and pending notifications are both dropped before the hub clears its own
     * update state.
     */
    fun clearUpdate() {
        dataHub.handler.removeCallbacksAndMessages(null)
        handler.removeCallbacksAndMessages(null)
        dataHub.clearUpdate()
    }

    fun runOnUpdateCacheThread(runnable: Runnable) {
        logDevList("runOnDeviceListUpdateThread post")
        handler.post(runnable)
    }

    fun release() {
        // Only detaches the business object; the hub, map, rooms and listener remain.
        delegateBusiness.realBusiness = null
    }
}
