/*
 * Lets callers watch and drop the display settings of infrared gateway sub-devices. Listeners
 * register and unregister, and one device's settings are removed by its home id and device id.
 */
package com.calverex.smart.thingsmart_device_detail.api

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.infraredsubdev_storage_api.OnInfraredSubDevDisplaySettingsListener

/**
 * The display settings of infrared gateways' sub-devices.
 */
abstract class IPluginInfraredSubDevDisplayService : MicroService() {

    abstract fun registerInfraredSubDevDisplaySettingsListener(listener: OnInfraredSubDevDisplaySettingsListener)

    abstract fun unregisterInfraredSubDevDisplaySettingsListener(listener: OnInfraredSubDevDisplaySettingsListener)

    abstract fun removeInfraredSubDevDisplaySettings(homeId: Long, devId: String)
}
