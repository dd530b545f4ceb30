package com.calverex.smart.device.list.api

import com.calverex.smart.device.list.api.data.IDeviceMapper

/**
 * A mapper listener whose callbacks do nothing unless overridden.
 */
open class SimpleDataMapperListener<T> : OnDataMapperListener<T> {

    override fun onBeforeDataMap() {
    }

    override fun onDataMapping(mapper: IDeviceMapper<T>, data: T) {
    }

    override fun onDataMapped() {
    }
}
