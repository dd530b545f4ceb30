/*
 * Keeps the latest product warning for each device in a map and copies it onto device-list items
 * whose id starts with "dev-". The map is filled by a full fetch in run() and updated by pushed
 * warnings. Opening a device panel reports that device's warning as read to the server. After any
 * change, cacheUpdater.updateCache() is called so fusion can reapply the map. Listeners are
 * registered on construction and again in run(), and destroy() unregisters them and releases the
 * business object.
 */
package com.calverex.smart.device.list.initializer.minorrepo

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.SimpleResultListener
import com.calverex.smart.device.list.api.bean.MonitorUIBean
import com.calverex.smart.device.list.api.bean.WarnBean
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.data.minor.ISingleMinorDataRepository
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.api.util.ConfigUtil
import com.calverex.smart.device.list.data.ICacheUpdater
import com.calverex.smart.device.list.data.business.WarnBusiness
import com.calverex.smart.device.list.data.listener.DeviceListDataManager
import com.calverex.smart.device.list.data.listener.runOnDeviceListThread
import com.calverex.smart.home.sdk.api.IWarningMsgListener
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper
import com.calverex.smart.panelcaller.api.AbsPanelCallerService
import com.calverex.smart.panelcaller.api.OnPanelOpenListener

/**
 * Keeps product warning info per device and merges it into the device list items.
 */
class WarnDataRepository(private val cacheUpdater: ICacheUpdater) : SimpleLifecycleWrapper(), ISingleMinorDataRepository {

    /**
     * Maps a device id to its latest warning. A successful fetch replaces the whole map, a push
     * overwrites one entry, and a confirmed read removes one entry.
     */
    private val warns = hashMapOf<String, WarnBean>()

    private val business by lazy {
        WarnBusiness(DeviceListDataManager.getLooper())
    }

    private val panelService by lazy {
        serviceOf<AbsPanelCallerService>()
    }

    private val familyService by lazy {
        serviceOf<AbsFamilyService>()
    }

    private val config by lazy {
        serviceOf<AbsDeviceListService>()?.deviceListConfig
    }

    /**
     * Each push becomes a WarnBean that overwrites the device's entry, then the cache update makes
     * fusion show it. The write is posted to the device-list thread.
     */
    private val listener by lazy {
        IWarningMsgListener { bean ->
            runOnDeviceListThread {
                val devId = bean.devId
                val wb = WarnBean()
                wb.devId = bean.devId
                wb.id = bean.lastProdWarnId
                wb.latestWarnTime = bean.latestWarnTime
                wb.warnLevel = bean.warnLevel
                logDevList("WarnDataManager => IWarningMsgListener $wb")
                warns[devId] = wb
                cacheUpdater.updateCache()
            }
        }
    }

    /**
     * Panel opens with an empty device id are ignored; other ids trigger the read report on the
     * device-list thread.
     */
    private val panelListener by lazy {
        OnPanelOpenListener { devId, _ ->
            runOnDeviceListThread {
                if (!TextUtils.isEmpty(devId)) {
                    logDevList("WarnDataManager => notifyServerWarnRead:$devId")
                    notifyServerWarnRead(devId)
                }
            }
        }
    }

    /**
     * Registering at construction means pushes and panel opens can arrive before run() has fetched
     * the list.
     */
    init {
        panelService?.registerPanelOpenListener(panelListener)
        familyService?.thingHome?.registerProductWarnListener(listener)
    }

    /**
     * Adds this repository to the provider on create; onDestroy removes it again.
     */
    override fun onCreate(owner: LifecycleOwner) {
        config?.minorDataRepositoryProvider?.addRepo(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        config?.minorDataRepositoryProvider?.removeRepo(this)
    }

    companion object {
        const val TAG = "WarnDataManager"
    }

    private val callback by lazy {
        object : SimpleResultListener<ArrayList<WarnBean>>() {
            override fun onError(errorCode: String, errorMessage: String) {
                logDevList("$TAG => onError, $errorCode,$errorMessage")
            }

            override fun onSuccess(result: ArrayList<WarnBean>) {
                logDevList("$TAG => onSuccess, result size is ${result.size}")
                // Clearing first drops warnings for devices missing from the new result; if two
                // beans share a devId, associateBy keeps the last one.
                warns.clear()
                warns.putAll(result.associateBy({ it.devId }, { it }))
                cacheUpdater.updateCache()
            }
        }
    }

    override fun run() {
        // Removing the listener before adding it again keeps repeated run() calls from registering
        // it twice.
        familyService?.let {
            familyService?.thingHome?.unRegisterProductWarnListener(listener)
            familyService?.thingHome?.registerProductWarnListener(listener)
            val homeId = familyService?.currentHomeId
            logDevList("$TAG => get warn list")
            business.warnList(homeId!!, callback)
        }
    }

    override fun destroy() {
        logDevList("$TAG => destroy")
        familyService?.thingHome?.unRegisterProductWarnListener(listener)
        panelService?.unregisterPanelOpenListener(panelListener)
        business.onDestroy()
    }

    private fun notifyServerWarnRead(devId: String) {
        // Takes the warn id from the map entry, or falls back to the monitor bean cached on the UI
        // item when the map has no entry for the device.
        val warnId = warns[devId].let { if (it != null) it.id else getWarnFromUiCache(devId) }
        val userId = config?.deviceCoreProxy?.user?.uid
        val homeId = config?.relationManager?.relationId()
        logDevList("$TAG => warnId:$warnId; userId:$userId; homeId:$homeId")
        // The read report is sent only when the warn id, user id and relation id are all known;
        // otherwise nothing happens.
        if (warnId != null && userId != null && homeId != null) {
            business.warnRead(homeId, devId, warnId, userId, object : SimpleResultListener<Boolean>() {
                override fun onSuccess(result: Boolean) {
                    // If the map held the device, the entry is removed and the cache rebuilt. If
                    // only the UI cache still holds a warn id, a rebuild is still requested:
                    // fusion finds no map entry and sets that item's monitorUIBean to null.
                    if (warns.remove(devId) != null) {
                        logDevList("$TAG => remove warn info:$devId")
                        cacheUpdater.updateCache()
                    } else if (getWarnFromUiCache(devId) != null){
                        logDevList("$TAG => remove warn info:$devId from ui cache")
                        cacheUpdater.updateCache()
                    }
                }
            })
        }
    }

    private fun getWarnFromUiCache(devId: String): Long? {
        logDevList("$TAG => try to get warn info from ui cache")
        // The UI cache key is "dev-" plus the device id, the same prefix that fusion checks.
        val remove = DeviceListDataManager.map["dev-$devId"] as HomeItemUIBean?
        return remove?.monitorUIBean?.warnId
    }

    override fun name(): String {
        return TAG
    }

    //warnMsg judgment
    override fun fusion(list: Map<String, HomeItemUIBean>) {
        logDevList("$TAG => fusion")
        // Every item's monitorUIBean is overwritten. It is rebuilt from the map for a "dev-" item
        // with a warning, and set to null otherwise, so markers for read or cleared warnings
        // disappear. Example: if the map has no entry for the id parsed from "dev-x", that item's
        // marker becomes null.
        list.forEach { (k, itemUi) ->
            if (itemUi.id!=null&&itemUi.id!!.startsWith("dev-")) {
                val devId = ConfigUtil.parseDevIdFromUIBeanId(itemUi.id)
                val bean = warns[devId]
                if (bean == null) {
                    itemUi.monitorUIBean = null
                } else {
                    itemUi.monitorUIBean = MonitorUIBean().apply {
                        level = bean.warnLevel
                        timeStamp = bean.latestWarnTime
                        warnId = bean.id
                    }
                }
            } else {
                itemUi.monitorUIBean = null
            }
        }
    }

    /**
     * Applies the same rule as the map-wide fusion to a single item.
     */
    override fun fusion(data: HomeItemUIBean) {
        logDevList("$TAG =>single fusion")
        if (data.id!=null&&data.id!!.startsWith("dev-")) {
            val devId = ConfigUtil.parseDevIdFromUIBeanId(data.id)
            val bean = warns[devId]
            if (bean == null) {
                data.monitorUIBean = null
            } else {
                data.monitorUIBean = MonitorUIBean().apply {
                    level = bean.warnLevel
                    timeStamp = bean.latestWarnTime
                    warnId = bean.id
                }
            }
        } else {
            data.monitorUIBean = null
        }
    }

    override fun triggerTiming() = 256

}
