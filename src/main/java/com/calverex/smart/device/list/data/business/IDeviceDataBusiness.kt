/*
 * Combines the ready and error callbacks of OnDeviceDataReadyCallbackWithError with a string
 * lookup by resource id.
 */
package com.calverex.smart.device.list.data.business

import com.calverex.smart.device.list.api.data.OnDeviceDataReadyCallbackWithError

/**
 *
 * 设备数据的业务
 * 这里只提供通用的业务，产品定制业务需要自己定制
 *
 * [RealDeviceDataBusiness] 提供默认的 [IDeviceDataBusiness] 实现类
 *
 */
interface IDeviceDataBusiness: OnDeviceDataReadyCallbackWithError {

    fun getString(res: Int): String

}
