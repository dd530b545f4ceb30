package com.calverex.smart.activator.core.kit

import com.calverex.smart.activator.core.kit.manager.ThingActivatorActiveManager
import com.calverex.smart.activator.core.kit.manager.ThingActivatorScanDeviceManager

/**
 * Entry of the activator core kit: device search and activation managers.
 */
object ThingActivatorCoreKit {

    private val scanManager: ThingActivatorScanDeviceManager by lazy { ThingActivatorScanDeviceManager() }
    private val activeManagerFactory: ThingActivatorActiveManager by lazy { ThingActivatorActiveManager() }

    fun getScanDeviceManager(): ThingActivatorScanDeviceManager = scanManager

    fun getActiveManager(): ThingActivatorActiveManager = activeManagerFactory
}
