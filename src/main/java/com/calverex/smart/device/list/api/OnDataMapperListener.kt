package com.calverex.smart.device.list.api

import com.calverex.smart.device.list.api.data.IDeviceMapper

/**
 * Hears each pass of a mapper over its data: before, for each item, and after.
 */
interface OnDataMapperListener<T> {

    fun onBeforeDataMap()

    fun onDataMapping(mapper: IDeviceMapper<T>, data: T)

    fun onDataMapped()
}
