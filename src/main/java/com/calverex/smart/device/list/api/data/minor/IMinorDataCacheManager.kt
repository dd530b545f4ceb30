package com.calverex.smart.device.list.api.data.minor

import com.calverex.smart.device.list.api.bean.ui.IHomeUIItem

/**
 * The holders of the secondary data, one per data type.
 */
interface IMinorDataCacheManager {

    fun <T> setDataHolder(type: Class<T>, data: IMinorDataCache<T>)

    fun <T> getDataById(clazz: Class<T>, key: String): T?

    /** Hands an item's change of [clazz] data to its holder when that holder takes changes. */
    fun updateMinorData(clazz: Class<*>, data: IHomeUIItem, payload: Any?)

    /** Listens to the holder of [clazz] when it is observable. */
    fun <T> registerStateChangeListener(clazz: Class<T>, listener: IMinorDataStateChangeListener<T>)

    fun <T> unregisterStateChangeListener(clazz: Class<T>, listener: IMinorDataStateChangeListener<T>)
}
