/*
 * Implements the device data API by passing device and group list work to DeviceListDataManager,
 * and minor-data reads and custom events to the repository provider taken from the device list
 * service's config. The proxy and config fields are resolved through serviceOf on first use. When
 * the service, config, provider or cache manager is missing, the minor-data methods do nothing and
 * the getters return null, an empty list, 0 or false. ConfigUtil sorts composite UI ids into a
 * device or a group and parses them before any lookup.
 */
package com.calverex.smart.device.list.data

import android.os.Bundle
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.api.bean.DeviceReachMaxNum
import com.calverex.smart.device.list.api.bean.DeviceSceneRecommendBean
import com.calverex.smart.device.list.api.bean.UnActivatedDeviceCount
import com.calverex.smart.device.list.api.bean.ui.IHomeUIItem
import com.calverex.smart.device.list.api.data.IDeviceCoreProxy
import com.calverex.smart.device.list.api.data.IDeviceDataApi
import com.calverex.smart.device.list.api.data.IDeviceRequestCallback
import com.calverex.smart.device.list.api.data.IDeviceUIDataContainer
import com.calverex.smart.device.list.api.data.minor.IMinorDataEventHandlerEx
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.api.util.ConfigUtil
import com.calverex.smart.device.list.data.bean.GatewayDevices
import com.calverex.smart.device.list.data.bean.IPCDeviceCount
import com.calverex.smart.device.list.data.listener.DeviceListDataManager
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.sdk.bean.ProductBean

internal class DataApiImpl() : IDeviceDataApi {

    /**
     * Kotlin lazy stores the first result, even null, so a service that becomes available later is
     * never picked up here.
     */
    private val proxy: IDeviceCoreProxy? by lazy {
        val service = serviceOf<AbsDeviceListService>()
        service?.deviceListConfig?.run { deviceCoreProxy }
    }

    /**
     * Resolved and cached the same way as proxy; every minor-data method and
     * getDataFromCacheManager read the provider through this field.
     */
    private val config: DeviceListConfig? by lazy {
        val service = serviceOf<AbsDeviceListService>()
        service?.deviceListConfig
    }

    override fun updateCache() {
        DeviceListDataManager.updateCache()
    }

    override fun fetchDevList(
        callback: IDeviceRequestCallback?,
        useCache: Boolean,
        isOnlyCache: Boolean
    ) {
        DeviceListDataManager.fetchDevList(callback, useCache, isOnlyCache)
    }

    /**
     * Does nothing when the config, provider or cache manager is null.
     */
    override fun updateMinorData(clazz: Class<*>, data: IHomeUIItem, payload: Any?) {
        config?.minorDataRepositoryProvider?.run {
            provideMinorDataCacheManager()?.updateMinorData(clazz,data,payload)
        }
    }

    override fun triggerCustomRepo(name: String) {
        config?.minorDataRepositoryProvider?.run {
            provideEventHandler()?.fire(name)
        }
    }

    /**
     * A handler that implements IMinorDataEventHandlerEx gets the bundle too; any other handler
     * gets only the name, and the bundle is dropped.
     */
    override fun triggerCustomRepoEx(name: String, bundle: Bundle) {
        config?.minorDataRepositoryProvider?.run {
            provideEventHandler()?.run {
                if (this is IMinorDataEventHandlerEx) {
                    fireEx(name,bundle)
                } else {
                    fire(name)
                }
            }
        }
    }

    override fun getDataContainer(): IDeviceUIDataContainer {
        return DeviceListDataManager
    }

    /**
     * The device check runs first, so an id that both checks accept is handled as a device; an id
     * that matches neither returns null.
     */
    override fun getCachedDeviceOrGroupBy(id: String): Any? {
        return if(ConfigUtil.isDevice(id)) {
            getCachedDeviceById(ConfigUtil.parseDevIdFromUIBeanId(id))
        } else if(ConfigUtil.isGroup(id)) {
            getCachedGroupById(ConfigUtil.parseGroupIdFromUIBeanId(id))
        } else {
            null
        }
    }

    /**
     * Sorts ids the same way as getCachedDeviceOrGroupBy, but calls the manager's ForceSdk lookups
     * instead of the cached getters.
     */
    override fun getLatestDeviceOrGroupBy(id: String): Any? {
        return if(ConfigUtil.isDevice(id)) {
            DeviceListDataManager.getDeviceByDevIdForceSdk(ConfigUtil.parseDevIdFromUIBeanId(id))
        } else if(ConfigUtil.isGroup(id)) {
            DeviceListDataManager.getGroupByDevIdForceSdk(ConfigUtil.parseGroupIdFromUIBeanId(id))
        } else {
            null
        }
    }

    /**
     * A null id returns null without calling the manager.
     */
    override fun getCachedDeviceById(devId: String?): DeviceBean? {
        return devId?.run {
            DeviceListDataManager.getDeviceByDevId(devId)
        }
    }

    override fun getCachedGroupById(groupId: Long?): GroupBean? {
        return groupId?.run {
            DeviceListDataManager.getGroupByDevId(groupId)
        }
    }

    /**
     * Returns null when there is no core proxy; a null productId is passed on unchanged.
     */
    override fun getCachedProduct(productId: String?): ProductBean? {
        return proxy?.run {
          getProductBean(productId)
        }
    }

    override fun getRecommendInfo(devId: String?): DeviceSceneRecommendBean? {
        return devId?.run {
            getDataFromCacheManager(DeviceSceneRecommendBean::class.java,devId)
        }
    }

    /**
     * Returns true only for a cached NO; a missing entry, a missing cache manager or any other
     * value gives false.
     */
    override fun isBelowMaxDeviceLimit(): Boolean {
        // Cache key is the relation id as text ("null" when unknown)
        return getDataFromCacheManager(DeviceReachMaxNum::class.java, config?.relationManager?.relationId().toString()) == DeviceReachMaxNum.NO
    }

    /**
     * Reads the same GatewayDevices entry as getCachedElectionSupportDevices, but returns rtList
     * instead of mList; a new empty list when the entry is absent.
     */
    override fun getElectionSupportDevices(): List<DeviceBean> {
        val gatewayDevices = getDataFromCacheManager(GatewayDevices::class.java, "")
        return gatewayDevices?.rtList ?: ArrayList()
    }

    override fun getCachedElectionSupportDevices(): List<DeviceBean> {
        val gatewayDevices = getDataFromCacheManager(GatewayDevices::class.java, "")
        return gatewayDevices?.mList ?: ArrayList()
    }

    /**
     * Returns 0 when there is no cached entry.
     */
    override fun getIpcDeviceCount(): Int {
        val ipcDeviceCount = getDataFromCacheManager(IPCDeviceCount::class.java, "")
        return ipcDeviceCount?.count ?: 0
    }

    override fun getUnactivatedDevices(): List<DeviceBean> {
        val unActivatedDeviceCount = getDataFromCacheManager(UnActivatedDeviceCount::class.java, "")
        return unActivatedDeviceCount?.mList ?: ArrayList()
    }

    override fun getProperty(deviceBean: DeviceBean, name: String): Any? {
        return DeviceListDataManager.getMapper(DeviceBean::class.java).getProperty(deviceBean,name)
    }

    override fun getProperty(groupBean: GroupBean, name: String): Any? {
        return DeviceListDataManager.getMapper(GroupBean::class.java).getProperty(groupBean,name)
    }

    /**
     * Shared lookup behind all the minor-data getters: the return inside run leaves the function
     * with whatever getDataById yields, and null is reached only when some part of the provider
     * chain is missing.
     */
    private fun <T> getDataFromCacheManager(clazz: Class<T>, key: String): T? {
        config?.minorDataRepositoryProvider?.provideMinorDataCacheManager()?.run {
            return getDataById(clazz,key)
        }
        return null
    }
}
