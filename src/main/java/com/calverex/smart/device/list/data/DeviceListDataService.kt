/*
 * Connects the device list's data layer to a host lifecycle and exposes where data, mapper and
 * minor-data listeners are registered. attachToLifecycle adds an observer that creates the shared
 * DeviceListDataManager with this service's callback manager on create and releases it on destroy.
 * It also adds a NetworkObserver and routes the list service's UI updates to that manager. Mapper
 * listeners go to MapperListenerManager, device data listeners to the callback manager, and
 * minor-data listeners to the cache manager reached through the list service's config.
 */
package com.calverex.smart.device.list.data

import android.content.Context
import android.os.Looper

import androidx.lifecycle.LifecycleOwner

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.OnDataMapperListener
import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.api.data.IDataUpdateListener
import com.calverex.smart.device.list.api.data.IDeviceDataApi
import com.calverex.smart.device.list.api.data.OnDeviceDataReadyCallback
import com.calverex.smart.device.list.api.data.minor.IMinorDataStateChangeListener
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.api.ui.IUIUpdater
import com.calverex.smart.device.list.data.listener.DeviceListDataManager
import com.calverex.smart.device.list.data.mapper.MapperListenerManager
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

class DeviceListDataService : AbsDeviceDataService() {

    /**
     * Built on first use, so every getDataApi call returns this same instance.
     */
    private val dataImpl: DataApiImpl by lazy {
        DataApiImpl()
    }

    /**
     * The same instance is handed to DeviceListDataManager.create and used by
     * add/removeDeviceDataListener, so listeners registered here live in the object the data
     * manager was created with.
     */
    private val manager: DeviceDataCallbackManager by lazy {
        DeviceDataCallbackManager()
    }

    override fun getDataApi(): IDeviceDataApi {
        return dataImpl
    }

    override fun attachToLifecycle(context: Context, config: DeviceListConfig, lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.lifecycle.addObserver(object : SimpleLifecycleWrapper() {
            override fun onCreate(owner: LifecycleOwner) {
                DeviceListDataManager.create(context, manager)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                DeviceListDataManager.release()
            }
        })
        // The event handler is taken once, from the config passed in here, while the minor-data
        // listener methods read their config from the list service on each call.
        lifecycleOwner.lifecycle.addObserver(NetworkObserver(config.minorDataRepositoryProvider.provideEventHandler()))
        // If no AbsDeviceListService is found, no updater is set and updateUI requests never reach
        // the data manager.
        serviceOf<AbsDeviceListService>()?.uiUpdater = object : IUIUpdater {
            override fun updateUI(fromRequest: Boolean) {
                DeviceListDataManager.updateUI(fromRequest)
            }
        }
    }

    override fun getLooper(): Looper? {
        return DeviceListDataManager.getLooper()
    }

    override fun addDeviceMapperListener(listener: OnDataMapperListener<DeviceBean>) {
        MapperListenerManager.addDeviceMapperListener(listener)
    }

    override fun removeDeviceMapperListener(listener: OnDataMapperListener<DeviceBean>) {
        MapperListenerManager.removeDeviceMapperListener(listener)
    }

    override fun addGroupMapperListener(listener: OnDataMapperListener<GroupBean>) {
        MapperListenerManager.addGroupMapperListener(listener)
    }

    override fun removeGroupMapperListener(listener: OnDataMapperListener<GroupBean>) {
        MapperListenerManager.removeGroupMapperListener(listener)
    }

    override fun addDeviceDataListener(listener: OnDeviceDataReadyCallback) {
        manager.addDeviceDataListener(listener)
    }

    override fun removeDeviceDataListener(listener: OnDeviceDataReadyCallback) {
        manager.removeDeviceDataListener(listener)
    }

    override fun setDataUpdateListener(listener: IDataUpdateListener) {
        DeviceListDataManager.setDataUpdateListener(listener)
    }

    override fun <T> addMinorDataListener(
        clazz: Class<T>,
        listener: IMinorDataStateChangeListener<T>
    ) {
        // Each step is null-safe, so if the list service, its config, the provider or the cache
        // manager is missing, the listener is silently not registered.
        serviceOf<AbsDeviceListService>()?.deviceListConfig?.minorDataRepositoryProvider?.provideMinorDataCacheManager()?.registerStateChangeListener(clazz, listener)
    }

    override fun <T> removeMinorDataListener(
        clazz: Class<T>,
        listener: IMinorDataStateChangeListener<T>
    ) {
        // As with registration, any missing link in the chain makes this a silent no-op.
        serviceOf<AbsDeviceListService>()?.deviceListConfig?.minorDataRepositoryProvider?.provideMinorDataCacheManager()?.unregisterStateChangeListener(clazz, listener)
    }

}
