/*
 * Mutable request settings for a Wi-Fi info query, defaulting to size 10, timeout 5000, BLE_WIFI
 * mode, spaceId -1, and empty uuid and token.
 */
package com.calverex.smart.activator.core.kit.bean

import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum

data class WifiInfoRequestBean (
    var size : Int = 10,
    var timeout : Long = 5000L,
    var uuid : String = "",
    var spaceId : Long = -1L,
    var modeEnum: ThingDeviceActiveModeEnum = ThingDeviceActiveModeEnum.BLE_WIFI,
    var scanDeviceBean: ThingActivatorScanDeviceBean? = null,
    var token : String = "",
)
