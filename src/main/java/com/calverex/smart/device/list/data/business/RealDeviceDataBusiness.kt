/*
 * Default IDeviceDataBusiness. Strings come from the Android Context, and both data callbacks pass
 * straight through to the callback given at construction.
 */
package com.calverex.smart.device.list.data.business

import android.content.Context
import com.calverex.smart.device.list.api.data.OnDeviceDataReadyCallbackWithError
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

/**
 *
 * 提供默认的 [IDeviceDataBusiness] 的实现。
 * 这里只提供通用的业务，产品定制业务需要自己定制
 *
 */
class RealDeviceDataBusiness(
    private val context: Context,
    private val callback: OnDeviceDataReadyCallbackWithError
) : IDeviceDataBusiness {

    /**
     * Context.getString throws Resources.NotFoundException for an id that is not a string
     * resource. It does not return an empty string, unlike the proxy when it has no delegate.
     */
    override fun getString(res: Int): String {
        return context.getString(res)
    }

    override fun onError(errorCode: String?, errorMsg: String?) {
        callback.onError(errorCode, errorMsg)
    }

    /**
     * The device and group lists are passed on as the same list objects, not as copies.
     */
    override fun onDeviceReady(
        devices: MutableList<out DeviceBean>,
        groups: MutableList<out GroupBean>
    ) {
        callback.onDeviceReady(devices, groups)
    }

}
