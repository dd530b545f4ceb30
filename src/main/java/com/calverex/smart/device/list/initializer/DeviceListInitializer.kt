/*
 * Forwards a device list configuration builder to the device list service when the
 * "device_list_service_created" one-shot block runs. It reports that it should proceed and
 * declares priority -1, and it does nothing for any payload other than a DeviceListConfig.Builder.
 */
package com.calverex.smart.device.list.initializer

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.homepage.block.OneShotBlock

internal class DeviceListInitializer: OneShotBlock("device_list_service_created"){

    override fun proceed(): Boolean {
        return true
    }

    override fun priority(): Int {
        return -1
    }

    override fun runEx(any: Any?) {
        // Every other payload type, including null, is ignored.
        if(any !is DeviceListConfig.Builder){
            return
        }

        logDevList("DeviceListInitializer: event -> DEVICE_LIST_CREATED")

        // If the service is not registered, the builder is dropped.
        serviceOf<AbsDeviceListService>()?.setDeviceConfigBuilder(any)
    }
}
