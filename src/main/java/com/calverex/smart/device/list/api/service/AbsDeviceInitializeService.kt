package com.calverex.smart.device.list.api.service

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.device.list.api.bean.DeviceListConfig

/**
 * Sets the device list up for the home page once the app has started.
 */
abstract class AbsDeviceInitializeService : MicroService() {

    abstract fun initialize()

    /** The builder of the device list's config, made on first use. */
    abstract val listConfig: DeviceListConfig.Builder?

    /** Lets each device list page that the home logic announces get its blocks and repositories. */
    abstract fun registerDeviceProviderInitializer()
}
