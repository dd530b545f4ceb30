/*
 * Adapts the family service's home-detail callback to IDeviceRequestCallback. A success is wrapped
 * as a CacheDataSource over the received HomeBean, and an error is passed on unchanged; both are
 * logged.
 */
package com.calverex.smart.device.list.initializer.datasource

import com.calverex.smart.commonbiz.api.family.IThingHomeResultCallbackEx
import com.calverex.smart.device.list.api.data.IDeviceRequestCallback
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.home.sdk.bean.HomeBean

internal class DelegateCallback(private val callback: IDeviceRequestCallback?) : IThingHomeResultCallbackEx() {

    override fun onSuccess(bean: HomeBean?, isLoadFromLocalCache: Boolean) {
        logDevList("DelegateCallback => request success, cache:$isLoadFromLocalCache")
        // A null bean still produces a data source, which then falls back to the current home.
        callback?.onSuccess(CacheDataSource(bean), isLoadFromLocalCache)
    }

    override fun onError(errorCode: String?, errorMsg: String?) {
        logDevList("DelegateCallback => error:$errorCode, message:$errorMsg")
        callback?.onError(errorCode, errorMsg)
    }
}
