/*
 * Lookups go by the exact class given. A missing holder, or one that lacks the needed interface,
 * makes a call do nothing or return null.
 */
package com.calverex.smart.device.list.impl

import com.calverex.smart.device.list.api.bean.ui.IHomeUIItem
import com.calverex.smart.device.list.api.data.minor.IMinorDataCache
import com.calverex.smart.device.list.api.data.minor.IMinorDataCacheManager
import com.calverex.smart.device.list.api.data.minor.IMinorDataStateChangeListener
import com.calverex.smart.device.list.api.data.minor.IMinorDataUpdater
import com.calverex.smart.device.list.api.data.minor.IObservableCacheManager
import java.util.concurrent.ConcurrentHashMap

/**
 * One holder per data type; a later holder of a type replaces the earlier one.
 */
class SimpleMinorDataCacheManagerImpl : IMinorDataCacheManager {

    /**
     * ConcurrentHashMap lets holders be set and read from different threads, and its keys are
     * exact Class objects, so a subclass needs its own entry.
     */
    private val holders = ConcurrentHashMap<Class<*>, IMinorDataCache<*>>()

    override fun <T> setDataHolder(type: Class<T>, data: IMinorDataCache<T>) {
        holders[type] = data
    }

    /**
     * This is null when no holder is set for clazz; otherwise it is whatever that holder returns
     * for key.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> getDataById(clazz: Class<T>, key: String): T? =
        (holders[clazz] as? IMinorDataCache<T>)?.getDataById(key)

    override fun updateMinorData(clazz: Class<*>, data: IHomeUIItem, payload: Any?) {
        (holders[clazz] as? IMinorDataUpdater<*>)?.updateMinorData(data, payload)
    }

    /**
     * Listeners stay on the holder they were registered with, so replacing that holder through
     * setDataHolder leaves them behind.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> registerStateChangeListener(clazz: Class<T>, listener: IMinorDataStateChangeListener<T>) {
        (holders[clazz] as? IObservableCacheManager<T>)?.registerStateChangeListener(listener)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> unregisterStateChangeListener(clazz: Class<T>, listener: IMinorDataStateChangeListener<T>) {
        (holders[clazz] as? IObservableCacheManager<T>)?.unregisterStateChangeListener(listener)
    }
}
