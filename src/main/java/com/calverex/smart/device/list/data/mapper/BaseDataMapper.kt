/*
 * Turns a list of source items of type T into HomeItemUIBean entries kept in the shared map of the
 * UI data container, keyed by the id that each item's "_id_" getter yields. A subclass supplies
 * the list, the legality check, the error code, the SDK lookup and the DP converter, while this
 * base runs the loops and writes each property through getter functions from the property
 * container. Both batch updates first replace currentData and then stop if any item fails
 * isDataLegal. Single-item calls only touch beans that are already in the map.
 */
package com.calverex.smart.device.list.data.mapper

import android.os.SystemClock
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.commonbiz.api.iconfont.AbsIconFontService
import com.calverex.smart.device.list.api.OnDataMapperListener
import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.data.IDeviceListDataSource
import com.calverex.smart.device.list.api.data.IDeviceMapper
import com.calverex.smart.device.list.api.data.IDeviceUIDataContainer
import com.calverex.smart.device.list.api.data.minor.ISingleMinorDataRepository
import com.calverex.smart.device.list.api.data.property.IPropertyContainer
import com.calverex.smart.device.list.api.dp.debugMode
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.data.ICacheUpdater
import com.calverex.smart.device.list.data.business.IDeviceDataBusiness
import com.calverex.smart.device.list.data.mapper.dp.AbstractDpConverter
import com.calverex.smart.home.sdk.callback.IThingDeviceUpgradeStatusCallback.UpgradeStatusEnum
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.device.list.api.util.SuccessDataCallback

abstract class BaseDataMapper<T>(
    private val businessProxy: IDeviceDataBusiness,
    private val dataContainer: IDeviceUIDataContainer,
    private val cacheUpdater: ICacheUpdater,
    internal val config: DeviceListConfig,
    private val propertyGetter: IPropertyContainer<T>
) : IDeviceMapper<T> {

    companion object {
        const val TAG = "BaseDataMapper"
    }

    /**
     * Receives the mapping callbacks in updateSimpleInfoData; while it is null, that method stops
     * after storing the new list and maps nothing.
     */
    var mapperListener: OnDataMapperListener<T>? = null

    private val fontService: AbsIconFontService? by lazy {
        serviceOf<AbsIconFontService>()
    }

    private val logicService: AbsHomeCommonLogicService? by lazy {
        serviceOf<AbsHomeCommonLogicService>()
    }

    internal val device: AbsDeviceService? by lazy {
        serviceOf<AbsDeviceService>()
    }

    abstract fun getDpConverter(): AbstractDpConverter<T>

    /**
     * Holds the last list read by either batch update; it is replaced before the legality check,
     * so it keeps the new list even when the update is abandoned.
     */
    internal var currentData: List<T> = arrayListOf()

    /**
     * Resets the DP converter, then runs every full property getter on one item with a single
     * elapsedRealtimeNanos tag, so all properties of that item share one timestamp.
     */
    private fun updateNormalInfo(data: T, uiBean: HomeItemUIBean) {
        getDpConverter().setup()
        val now = SystemClock.elapsedRealtimeNanos()
        propertyGetter.getPropertyGetter().forEach {
            uiBean.updateProperty(it.key, it.value.invoke(data, now))
        }
    }

    fun updateSimpleInfoData(dataSource: IDeviceListDataSource, fromRequest: Boolean) {
        val resolveDevList = getDataList(dataSource)
        logDevList(
            "${javaClass.simpleName} " +
                "updateSimpleInfoData start update cache, from request:$fromRequest, " +
                "size:${resolveDevList.size}"
        )

        currentData = resolveDevList
        // One illegal item rejects the whole batch, and no bean is created or changed.
        val isDataLegal = currentData.all { isDataLegal(it) }
        if (!isDataLegal) {
            L.e(TAG, "has illegal data, stop update.")
            return
        }

        val listener = mapperListener ?: return
        // Callbacks fire in this order: onBeforeDataMap once, onDataMapping for each item after
        // its bean is stored, and onDataMapped once at the end.
        listener.onBeforeDataMap()
        val map = dataContainer.getMap()
        currentData.forEach {
            val modelId = getId(it)
            var model = map[modelId]
            if (model == null) {
                model = HomeItemUIBean()
                model.id = modelId
            }
            // Only the simple-info getters run here, and they get tag 0 rather than a clock value.
            propertyGetter.getSimpleInfoPropertyGetter().forEach { entry ->
                model.updateProperty(entry.key, entry.value.invoke(it, 0L))
            }
            map[modelId] = model

            listener.onDataMapping(this, it)
        }
        listener.onDataMapped()
        logDevList("${javaClass.simpleName}updateSimpleInfoData finish update cache")
    }

    /**
     * Creates or reuses a bean for each item and fills it through updateNormalInfo. Returns true
     * if any item has a nonzero error code, and false otherwise or when the batch is rejected.
     */
    fun updateDataCache(dataSource: IDeviceListDataSource, fromRequest: Boolean): Boolean {
        val resolveDevList = getDataList(dataSource)
        logDevList(
            "${javaClass.simpleName} " +
                "start update cache, from request:$fromRequest, " +
                "size:${resolveDevList.size}"
        )

        currentData = resolveDevList
        val isDataLegal = currentData.all { isDataLegal(it) }
        if (!isDataLegal) {
            L.e(TAG, "has illegal data, stop update.")
            return false
        }

        var isTimerError = false
        val map = dataContainer.getMap()
        currentData.forEach {
            val modelId = getId(it)
            var model =
                map[modelId]
            if (model == null) {
                model = HomeItemUIBean()
                model.id = modelId
            }
            // The bean is stored before it is filled, so it stays in the map even if its property
            // update throws.
            map[modelId] = model

            // In debug mode a getter exception propagates and ends the loop; otherwise it is
            // printed and the next item is still processed.
            if (debugMode) {
                updateNormalInfo(it, model)
            } else {
                try {
                    updateNormalInfo(it, model)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            if (getErrorCode(it) != 0L) isTimerError = true
        }
        return isTimerError
    }

    fun getProperty(data: T, name: String, tag: Long = SystemClock.elapsedRealtime()): Any? {
        // Throws NullPointerException when no getter is registered under name.
        val func = propertyGetter.getPropertyGetter()[name]!!
        return func.invoke(data, tag)
    }

    fun HomeItemUIBean.updatePropertyByData(
        data: T,
        name: String,
        tag: Long = SystemClock.elapsedRealtime()
    ) {
        updateProperty(name, getProperty(data, name, tag))
    }

    /**
     * Relies on the "_id_" getter returning a String; any other value gives a ClassCastException.
     */
    fun getId(data: T): String = getProperty(data, "_id_") as String

    fun onlineStatusChange(data: T, isOnline: Boolean) {
        val isDataLegal = isDataLegal(data)
        if (!isDataLegal) return

        val id = getId(data)
        // One timestamp is shared by all three refreshes.
        val curTimeStamp = SystemClock.elapsedRealtime()
        // A bean that is absent from the map is not created, so the change is dropped.
        getFromList(id)?.apply {
            updatePropertyByData(data, "_online_", curTimeStamp)
            updatePropertyByData(data, "_ble_online_", curTimeStamp)
            updatePropertyByData(data, "_upgrade_", curTimeStamp)
        }
    }

    fun updatingStatusChange(data: T, status: UpgradeStatusEnum) {
        val isDataLegal = isDataLegal(data)
        if (!isDataLegal) return

        val id = getId(data)
        getFromList(id)?.apply {
            // Any status other than UPDATING sets the flag to false.
            updateProperty(
                "_upgrade_",
                status == UpgradeStatusEnum.UPDATING
            )
        }
    }

    fun updateCache() {
        cacheUpdater.updateCache()
    }

    fun fetchDevInfo(devId: String) {
        logDevList("device $this update succeed")

        // The returned bean is ignored; success only triggers a full cache refresh through the
        // cache updater.
        config.deviceCoreProxy.queryDev(devId, object : SuccessDataCallback<DeviceBean>() {
            override fun onSuccess(result: DeviceBean?) {
                logDevList("device $devId query succeed, update cache")
                cacheUpdater.updateCache()
            }
        })
    }

    /**
     * Reloads one item from the SDK. If its bean is already listed, it refills that bean and lets
     * each ISingleMinorDataRepository fuse data into it. A null id, missing data or illegal data
     * leave everything unchanged.
     */
    fun updateInformation(id: Any?) {
        id ?: return
        getDataFromSdk(id)?.let { data ->
            val isDataLegal = isDataLegal(data)
            if (!isDataLegal) {
                L.e(TAG, "updateInformation data is illegal, stop update.")
                // This non-local return out of let ends updateInformation itself.
                return
            }

            val id = getId(data)
            getFromList(id)?.let { cell ->
                updateNormalInfo(data, cell)
                // Fusion errors are logged and swallowed, and properties already written by
                // updateNormalInfo stay.
                try {
                    config.minorDataRepositoryProvider.provideMinorDataRepositories()
                        ?.forEach { repository ->
                            if (repository is ISingleMinorDataRepository) {
                                repository.fusion(cell)
                            }
                        }
                } catch (e: Exception) {
                    e.printStackTrace()
                    L.e(TAG, "updateInformation data fusion " + e.message)
                }
            }
        }
    }

    private fun getFromList(id: String): HomeItemUIBean? {
        return dataContainer.getMap().get(id)
    }

    fun getAppString(res: Int) = businessProxy.getString(res)

    fun recycle(data: T) {
        getDpConverter().removeDeviceParseBean(data)
    }

    private fun isDpTimerError(errorCode: Long): Boolean = (errorCode and 0x1) > 0
}
