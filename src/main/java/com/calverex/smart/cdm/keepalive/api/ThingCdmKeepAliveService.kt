package com.calverex.smart.cdm.keepalive.api

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * Keeps Bluetooth devices reachable through the system's companion device manager.
 */
abstract class ThingCdmKeepAliveService : MicroService() {

    abstract fun isDeviceSupported(device: DeviceBean): Boolean
}
