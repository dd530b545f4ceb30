package com.calverex.smart.device.list.api.data

/**
 * Hands out the repository that fetches the device list and a source over the cached home.
 */
interface IDeviceListDataSourceProvider {

    fun provideDataRepo(): IDeviceListDataSource

    fun provideCacheSource(): IDeviceListDataSource
}
