/*
 * Hands out the device-list data sources: one lazily created DeviceRepository shared across calls,
 * and a new CacheDataSource on each call.
 */
package com.calverex.smart.device.list.initializer.datasource

import com.calverex.smart.device.list.api.data.IDeviceListDataSource
import com.calverex.smart.device.list.api.data.IDeviceListDataSourceProvider

class SimpleDataSourceProvider : IDeviceListDataSourceProvider {

    private val repository by lazy {
        DeviceRepository()
    }

    override fun provideDataRepo(): IDeviceListDataSource {
        return repository
    }

    override fun provideCacheSource(): IDeviceListDataSource {
        // Passing null makes the source read the family service's current home.
        return CacheDataSource(null)
    }
}
