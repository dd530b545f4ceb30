/*
 * Removes devices and groups by passing the list and callback to AbsDeviceService.
 */
package com.calverex.smart.device.list.initializer

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.commonbiz.api.callback.IDeviceRemovedResultCallback
import com.calverex.smart.commonbiz.bean.DeviceRemovedBean
import com.calverex.smart.device.list.api.data.IDeviceRemoveApi

class DeviceRemoveApiImpl: IDeviceRemoveApi {

    /**
     * The lookup runs once on first use and its result is kept, including null.
     */
    private val mAbsDeviceService: AbsDeviceService? by lazy {
        serviceOf<AbsDeviceService>()
    }

    override fun removeDevice(
        deviceRemovedList: ArrayList<DeviceRemovedBean>,
        callback: IDeviceRemovedResultCallback
    ) {
        // If the service is absent, nothing is removed and the callback is never invoked.
        mAbsDeviceService?.removeDeviceAndGroup(deviceRemovedList, callback)
    }

}
