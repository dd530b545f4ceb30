/*
 * Remembers which home items are expanded, separately for each relation id, and persists the set
 * in preferences. run() reloads the set only when the relation id changes. Fusion copies
 * membership into each item's isShowAllSubItems flag. updateMinorData adds or removes an id, saves
 * the whole set and notifies the data manager. The init block registers this object with the cache
 * manager as the data holder for ShortCutOpen.
 */
package com.calverex.smart.device.list.data.manager

import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.IRelationManager
import com.calverex.smart.device.list.api.bean.ShortCutOpen
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.bean.ui.IHomeUIItem
import com.calverex.smart.device.list.api.data.minor.IMinorDataCacheManager
import com.calverex.smart.device.list.api.data.minor.IMinorDataUpdater
import com.calverex.smart.device.list.api.data.minor.ISingleMinorDataRepository
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.data.listener.DeviceListDataManager

/**
 * 管理"展开"和"收起"状态的仓库
 */
class ShortcutOpenRepository(cacheManager: IMinorDataCacheManager)
    : ISingleMinorDataRepository, IMinorDataUpdater<ShortCutOpen> {

    /**
     * Starts at 0, which is also the fallback when no relation manager exists, so in that case
     * run() never loads anything.
     */
    private var familyId = 0L

    private val relationManager: IRelationManager? by lazy { serviceOf<AbsDeviceListService>()?.deviceListConfig?.relationManager }

    private val opens by lazy { HashSet<String>() }

    override fun name(): String {
        return "ShortcutOpenManager"
    }

    init {
        cacheManager.setDataHolder(ShortCutOpen::class.java, this)
    }

    /**
     * State is exposed only through fusion, never by id lookup.
     */
    override fun getDataById(id: Any): ShortCutOpen? = null

    override fun fusion(list: Map<String, HomeItemUIBean>) {
        L.d(TAG, "fusion")
        list.values.forEach {
            it.isShowAllSubItems = opens.contains(it.id)
        }
    }

    override fun fusion(data: HomeItemUIBean) {
        data.isShowAllSubItems = opens.contains(data.id)
    }

    override fun run() {
        // Example: relation id 42 differs from 0, so the set is reloaded from the key
        // "device_show_sub_more42".
        val id = relationManager?.relationId() ?: 0L
        if (id != familyId) {
            L.d(TAG, "family changed")
            familyId = id
            // Cleared before loading so that expanded ids from the previous relation do not carry
            // over.
            opens.clear()
            val strings = PreferencesUtil.getStringSet(key)
            if (strings != null) {
                opens.addAll(strings)
            }
        }
    }

    /**
     * Recomputed on every access, so it always follows the current familyId.
     */
    private val key: String
        get() = DEVICE_SHOW_MORE_CONFIG + familyId

    override fun triggerTiming(): Int = 16

    override fun updateMinorData(data: IHomeUIItem, payload: Any?) {
        // The payload must be a non-null Boolean and the data a HomeItemUIBean; otherwise these
        // casts throw.
        val open = payload as Boolean
        val uiBean = data as HomeItemUIBean
        L.d(TAG, "updateCache:" + uiBean.title + " => " + uiBean.id + ", " + open)
        if (open) {
            opens.add(uiBean.id)
        } else {
            opens.remove(uiBean.id)
        }
        // The full set is written each time, replacing what was stored under the current
        // relation's key.
        PreferencesUtil.set(key, opens)
        DeviceListDataManager.updateShortcutOpenStatus(uiBean, open)
    }

    override fun destroy() {
    }

    companion object {
        const val TAG = "ShortcutOpenRepository"

        // 存取配置key
        const val DEVICE_SHOW_MORE_CONFIG = "device_show_sub_more"
    }
}
