/*
 * Keeps at most one MqttStandIn subscription and passes on only the device-add events for one
 * home. Each register call drops the earlier subscription first. Unregister does nothing when no
 * subscription is held.
 */
package com.calverex.smart.activator.search.result.util

import com.calverex.smart.activator.ui.kit.utils.SDKOperateManager
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.stub.MqttStandIn

/**
 * Hears over MQTT the devices that join the current home while the search page is open.
 */
class MqttProvider {

    fun interface MqttDeviceAddListener {
        fun onDeviceAdd(deviceBean: DeviceBean)
    }

    private var subscription: MqttStandIn.DeviceAddListener? = null

    fun registerGlobalDeviceAddListener(listener: MqttDeviceAddListener) {
        unregisterGlobalDeviceAddListener()
        // The home id is read once, at registration, so a later home switch is not followed until
        // register is called again.
        val homeId = SDKOperateManager.getSpaceId()
        subscription = MqttStandIn.DeviceAddListener { addedHomeId, deviceBean ->
            if (addedHomeId == homeId) {
                listener.onDeviceAdd(deviceBean)
            }
        }.also { MqttStandIn.get().subscribe(it) }
    }

    fun unregisterGlobalDeviceAddListener() {
        subscription?.let { MqttStandIn.get().unsubscribe(it) }
        subscription = null
    }
}
