/*
 * Declares checks on a device bean and one whole-house support query.
 */
package com.calverex.smart.device.list.api.data

import com.calverex.smart.sdk.bean.DeviceBean

interface IDeviceApi {

    fun hasIpcCapability(deviceBean: DeviceBean): Boolean

    fun isOnlineGatewayDevice(deviceBean: DeviceBean): Boolean

    fun isSupportWholeHouse(): Boolean
}
