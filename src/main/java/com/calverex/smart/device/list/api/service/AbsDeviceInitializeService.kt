package com.calverex.smart.device.list.api.service

import com.calverex.smart.api.service.MicroService

/**
 * Sets the device list up for the home page once the app has started.
 */
abstract class AbsDeviceInitializeService : MicroService() {

    abstract fun initialize()
}
