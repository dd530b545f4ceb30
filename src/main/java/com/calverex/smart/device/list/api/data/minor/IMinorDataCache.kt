package com.calverex.smart.device.list.api.data.minor

/**
 * Holds secondary data of type [T], by id.
 */
interface IMinorDataCache<T> {

    fun getDataById(id: Any): T?
}

interface IMinorDataStateChangeListener<T> {

    fun onStateChanged(data: T)
}
