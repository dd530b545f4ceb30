package com.calverex.smart.activator.core.kit

import com.calverex.smart.activator.core.kit.manager.ThingActivatorActiveManager
import com.calverex.smart.activator.core.kit.manager.ThingActivatorBtConfig
import com.calverex.smart.activator.core.kit.manager.ThingActivatorCommonBiz
import com.calverex.smart.activator.core.kit.manager.ThingActivatorScanDeviceManager

/**
 * Entry of the activator core kit: device search and activation managers, the Bluetooth link to
 * newly added devices, and the activator's cloud calls.
 */
object ThingActivatorCoreKit {

    private val scanManager: ThingActivatorScanDeviceManager by lazy { ThingActivatorScanDeviceManager() }
    private val activeManagerFactory: ThingActivatorActiveManager by lazy { ThingActivatorActiveManager() }
    private val btConfigManager: ThingActivatorBtConfig by lazy { ThingActivatorBtConfig() }
    private val commonBizManager: ThingActivatorCommonBiz by lazy { ThingActivatorCommonBiz() }

    fun getScanDeviceManager(): ThingActivatorScanDeviceManager = scanManager

    fun getActiveManager(): ThingActivatorActiveManager = activeManagerFactory

    fun getBtConfig(): ThingActivatorBtConfig = btConfigManager

    fun getCommonBizOpt(): ThingActivatorCommonBiz = commonBizManager
}
