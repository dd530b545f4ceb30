/*
 * Forwards every device-data business call to whichever IDeviceDataBusiness is currently set in
 * realBusiness.
 */
package com.calverex.smart.device.list.data.business

import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

/**
 * 代理模式，用于多个 [IDeviceDataBusiness] 具体实现的代理选择
 */
class DelegateBusinessProxy : IDeviceDataBusiness {

    /**
     * This can be replaced at any time. While it is null, callbacks are dropped silently and
     * getString returns an empty string.
     */
    var realBusiness: IDeviceDataBusiness? = null


    override fun getString(res: Int): String {
        return realBusiness?.getString(res)?: ""
    }

    override fun onError(errorCode: String?, errorMsg: String?) {
        realBusiness?.onError(errorCode, errorMsg)
    }

    override fun onDeviceReady(
        devices: MutableList<out DeviceBean>,
        groups: MutableList<out GroupBean>
    ) {
        realBusiness?.onDeviceReady(devices, groups)
    }


}
