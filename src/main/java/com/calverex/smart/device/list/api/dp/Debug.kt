@file:JvmName("DeviceListDebug")

package com.calverex.smart.device.list.api.dp

import com.calverex.smart.home.sdk.ThingHomeSdk

/** In debug mode a failing property getter of the device list throws instead of being logged. */
val debugMode: Boolean
    get() = ThingHomeSdk.isDebugMode()
