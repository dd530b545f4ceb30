/*
 * Gets a request's data source and cache flag, or an error.
 */
package com.calverex.smart.device.list.api.data

interface IDeviceRequestCallback {

    fun onSuccess(dataSource: IDeviceListDataSource, isLoadFromLocalCache: Boolean)

    fun onError(errorCode: String?, errorMsg: String?)
}
