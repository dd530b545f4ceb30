/*
 * Removes the listed devices and reports the outcome through the given callback.
 */
package com.calverex.smart.device.list.api.data

import com.calverex.smart.commonbiz.api.callback.IDeviceRemovedResultCallback
import com.calverex.smart.commonbiz.bean.DeviceRemovedBean

interface IDeviceRemoveApi {

    fun removeDevice(deviceRemovedList: ArrayList<DeviceRemovedBean>, callback: IDeviceRemovedResultCallback)
}
