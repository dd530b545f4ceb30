/*
 * Keeps a per-device map of recommended scenes and merges it into home list items. run() resolves
 * devices from the configured cache source and sends the ids of online devices, in display order,
 * to the scene recommend service. The listener rebuilds the map on the device list thread and then
 * asks the cache updater to refresh. fusion copies the matching entry onto each "dev-" item, or
 * clears the field. A coroutine started at construction calls run() again when the scene plugin's
 * update flow reports an operation for the current relation, and destroy() cancels that coroutine.
 */
package com.calverex.smart.device.list.data.manager

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.commonbiz.business.BusinessEntryControlManager
import com.calverex.smart.commonbiz.business.BusinessEntryType
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.bean.DeleteRecommendScene
import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.api.bean.DeviceSceneRecommendBean
import com.calverex.smart.device.list.api.bean.SceneRecommendUIBean
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.bean.ui.IHomeUIItem
import com.calverex.smart.device.list.api.data.minor.IMinorDataCache
import com.calverex.smart.device.list.api.data.minor.IMinorDataCacheManager
import com.calverex.smart.device.list.api.data.minor.IMinorDataUpdater
import com.calverex.smart.device.list.api.data.minor.ISingleMinorDataRepository
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.api.util.ConfigUtil
import com.calverex.smart.device.list.data.ICacheUpdater
import com.calverex.smart.device.list.data.listener.DeviceListDataManager
import com.calverex.smart.device.list.data.listener.runOnDeviceListThread
import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.scene.api.IThingNewScenePlugin
import com.calverex.smart.scene.business.interfaces.IRecommendWithDevicesV1Result
import com.calverex.smart.scene.business.service.SceneRecommendService
import com.calverex.smart.scene.model.recommend.DeviceRecommendScene
import com.calverex.smart.sdk.bean.DeviceBean
import java.util.HashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.catch

/**
 * Acts as repository, cache and updater for DeviceSceneRecommendBean at once, so the cache
 * manager, the scheduler and the UI fusion step all reach the same map.
 */
class SceneRecommendDataRepository(
    cacheManager: IMinorDataCacheManager,
    private val cacheUpdater: ICacheUpdater
) : ISingleMinorDataRepository, IMinorDataCache<DeviceSceneRecommendBean>,
    IMinorDataUpdater<DeviceSceneRecommendBean> {

    companion object {
        const val TAG = "SceneRecommendDataRepository"
    }

    /**
     * Resolved on first use and null when no AbsDeviceListService is registered, which makes run()
     * return before any request is sent.
     */
    private val config: DeviceListConfig? by lazy {
        serviceOf<AbsDeviceListService>()?.getDeviceListConfig()
    }

    /**
     * Null when the scene plugin is not available; the init coroutine then collects nothing and
     * finishes.
     */
    private val sceneService: ISceneService? by lazy {
        PluginManager.service(
            IThingNewScenePlugin::class.java
        )?.sceneServiceInstance()
    }

    /**
     * Only logs, so an uncaught failure in a coroutine of mainScope is reported instead of being
     * rethrown.
     */
    private val ceHandler = CoroutineExceptionHandler { context, throwable ->
        L.e(
            TAG,
            "$context catch exception: ${throwable.message}"
        )
    }

    /**
     * Main-dispatcher scope named after TAG; destroy() cancels it, which also stops the update
     * flow collection.
     */
    private val mainScope = MainScope() + CoroutineName(TAG) + ceHandler

    init {
        // Registers this instance with the cache manager as the holder for
        // DeviceSceneRecommendBean, so lookups by device id come to getDataById.
        cacheManager.setDataHolder(DeviceSceneRecommendBean::class.java, this)
        mainScope.launch(CoroutineName("DeviceRecommendSceneUpdate")) {
            sceneService?.loadRecommendSceneUpdateFlow()
                ?.catch {
                    L.e(TAG, "DeviceRecommendSceneUpdateFlow cancelled: $it")
                }?.collect {
                    L.i(TAG, "device recommend scene operate on collect.")
                    // Refreshes only when the event belongs to the current relation (the relation
                    // id rendered as a string must equal ownerId), carries a recommend id, has a
                    // non-negative operate type, and the coroutine is still active. For example,
                    // ownerId "12" with relation id 12 passes.
                    if ("${config?.relationManager?.relationId()}".compareTo(it.ownerId) == 0 && it.recommendId.isNotEmpty()
                        && it.operateType >= 0 && isActive) {
                        L.i(TAG, "relationId: ${it.ownerId} device recommend list syncing...")
                        run()
                    }
                }
        }
    }

    /**
     * Device id to the one recommendation shown for that device; each response replaces it
     * wholesale, and updateMinorData prunes it.
     */
    private val recommends = HashMap<String, DeviceSceneRecommendBean>()

    /**
     * One callback shared by every request from run(). Both paths switch to the device list
     * thread, change the map under its lock, and then ask the cache updater to refresh.
     */
    private val listener: IRecommendWithDevicesV1Result by lazy {
        object : IRecommendWithDevicesV1Result {
            /**
             * A failed request empties the map, so the next fusion sets no recommendation on any
             * item.
             */
            override fun onError(errorCode: String?, errorMsg: String?) {
                L.i(TAG, "request error:$errorCode,$errorMsg")
                runOnDeviceListThread {
                    synchronized(recommends) {
                        recommends.clear()
                    }
                    cacheUpdater.updateCache()
                }
            }

            override fun onSuccess(res: DeviceRecommendScene?) {
                L.i(TAG, "request success, size:${res?.size ?: -1}")
                runOnDeviceListThread {
                    // Business entry id whose fixed-entry visibility decides whether any
                    // recommendation is kept at all.
                    val entranceId = "lntvrgbesjkpeaqi"
                    val entranceIdShow =
                        BusinessEntryControlManager.getInstance().checkEntryShowByEntranceId(
                            BusinessEntryType.ENTRY_TYPE_FIXED,
                            entranceId
                        )
                    // The map is cleared even when the entry is hidden, which leaves it empty. A
                    // device whose recommendation list is null or empty gets no entry.
                    synchronized(recommends) {
                        recommends.clear()
                        if (entranceIdShow) {
                            // only the first recommendation of each device is kept
                            res?.forEach {
                                if (!it.value.isNullOrEmpty()) {
                                    recommends[it.key] = DeviceSceneRecommendBean(
                                        it.key,
                                        it.value[0]?.recommendId,
                                        it.value[0]?.name,
                                        it.value[0]?.libraryId,
                                        it.value[0]?.recommendSource,
                                        it.value[0]?.displayColor,
                                        it.value[0]?.jumpType,
                                        it.value[0]?.jumpUrl,
                                        it.value[0]?.iconUrl,
                                        it.value[0]?.iconTitle
                                    )
                                }
                            }
                        }
                    }
                    // Refresh is requested after the lock is released, on the same device list
                    // thread.
                    cacheUpdater.updateCache()
                }
            }

        }
    }

    override fun name(): String {
        return "SceneRecommendDataManager"
    }

    override fun destroy() {
        mainScope.cancel()
    }

    /**
     * Walks every item under the map lock. An id starting with "dev-" is reduced to a device id by
     * ConfigUtil and gets a fresh SceneRecommendUIBean copied from the stored bean. Other items,
     * and devices without an entry, get null, so an earlier recommendation does not stay on the
     * item.
     */
    override fun fusion(list: Map<String, HomeItemUIBean>) {
        L.i(TAG, "fusion")
        synchronized(recommends) {
            list.forEach { (_, data) ->
                if (data.id?.startsWith("dev-") == true) {
                    val parseDevId = ConfigUtil.parseDevIdFromUIBeanId(data.id)
                    val recommendBean = recommends[parseDevId]
                    if (recommendBean == null) {
                        data.sceneRecommendUIBean = null
                    } else {
                        data.sceneRecommendUIBean = SceneRecommendUIBean().apply {
                            sceneId = recommendBean.sceneId
                            name = recommendBean.name
                            libraryId = recommendBean.libraryId
                            recommendSource = recommendBean.recommendSource
                            background = recommendBean.background
                            jumpType = recommendBean.jumpType
                            jumpUrl = recommendBean.jumpUrl
                            iconUrl = recommendBean.iconUrl
                            iconTitle = recommendBean.iconTitle
                        }
                    }
                } else {
                    data.sceneRecommendUIBean = null
                }
            }
        }
    }

    /**
     * Same mapping as the list version, applied to a single item.
     */
    override fun fusion(data: HomeItemUIBean) {
        if (data.id?.startsWith("dev-") == true) {
            val parseDevId = ConfigUtil.parseDevIdFromUIBeanId(data.id)
            val recommendBean = recommends[parseDevId]
            if (recommendBean == null) {
                data.sceneRecommendUIBean = null
            } else {
                data.sceneRecommendUIBean = SceneRecommendUIBean().apply {
                    sceneId = recommendBean.sceneId
                    name = recommendBean.name
                    libraryId = recommendBean.libraryId
                    recommendSource = recommendBean.recommendSource
                    background = recommendBean.background
                    jumpType = recommendBean.jumpType
                    jumpUrl = recommendBean.jumpUrl
                    iconUrl = recommendBean.iconUrl
                    iconTitle = recommendBean.iconTitle
                }
            }
        } else {
            data.sceneRecommendUIBean = null
        }
    }

    /**
     * Returns quietly if the recommend service, the cache source or the resolver is missing.
     * Otherwise it builds the id list and sends the request, whose answer arrives through
     * listener.
     */
    override fun run() {
        val sceneRecommendService: SceneRecommendService =
            serviceOf() ?: return
        val dataSource =
            config?.deviceListDataSourceProvider?.provideCacheSource()
                ?: return
        val deviceResolver = config?.dataSourceResolver
            ?: return
        // Any exception while resolving, sorting or reading the online flag is logged, and no
        // request is sent.
        try {
            val devices = deviceResolver.resolveDevice(dataSource)
            // higher home display order first
            devices.sortWith { a, b ->
                when {
                    a.homeDisplayOrder < b.homeDisplayOrder -> 1
                    a.homeDisplayOrder == b.homeDisplayOrder -> 0
                    else -> -1
                }
            }
            // The mapper reads the "_online_" property by name. The sorted online devices are cut
            // to recommendDeviceCount and joined with commas; for example, online A, B, C with a
            // count of 2 yields "A,B".
            val mapper = DeviceListDataManager.getMapper(DeviceBean::class.java)
            val devicesIds = devices.filter { d ->
                return@filter mapper.getProperty(
                    d, "_online_"
                ) as Boolean
            }
                .take(
                    sceneRecommendService.recommendDeviceCount
                ).joinToString(",") {
                    return@joinToString it.devId
                }
            logDevList("start request recommend scene with id:${devicesIds}")
            sceneRecommendService.requestRecommendSceneWithDevList(devicesIds, null, listener)
        } catch (e: Exception) {
            logDevList(e.localizedMessage ?: "failed")
        }
    }

    override fun triggerTiming(): Int {
        return 256
    }

    /**
     * Only String keys are looked up, and the read happens under the lock. Any other key type, or
     * an unknown device id, gives null.
     */
    override fun getDataById(any: Any): DeviceSceneRecommendBean? {
        if (any is String) {
            synchronized(recommends) {
                return recommends[any]
            }
        }
        return null
    }

    /**
     * Only DeleteRecommendScene is handled. Every entry with a matching sceneId is removed through
     * the iterator, which avoids a ConcurrentModificationException while looping over the HashMap.
     * The refresh runs once, outside the lock, and only if something was removed.
     */
    override fun updateMinorData(data: IHomeUIItem, payload: Any?) {
        var needUpdateImmediately = false
        if (data is DeleteRecommendScene) {
            synchronized(recommends) {
                val iterator = recommends.iterator()
                while (iterator.hasNext()) {
                    if (iterator.next().value.sceneId == data.sceneId) {
                        needUpdateImmediately = true
                        iterator.remove()
                    }
                }
            }
        }

        if (needUpdateImmediately) {
            cacheUpdater.updateCache()
        }
    }
}
