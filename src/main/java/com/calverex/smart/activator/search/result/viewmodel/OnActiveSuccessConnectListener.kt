package com.calverex.smart.activator.search.result.viewmodel

import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder
import com.calverex.smart.activator.core.kit.listener.IThingBtConnectListener
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * After an activation succeeded and the phone tried its Bluetooth link to the device, the device
 * is reported as added, linked or not.
 */
internal class OnActiveSuccessConnectListener(
    private val viewModel: SearchActiveViewModel,
    private val builder: ThingDeviceActiveBuilder,
    private val deviceBean: DeviceBean,
) : IThingBtConnectListener {

    override fun onConnectResult(devId: String, connected: Boolean) {
        logi("doBTConnect result devId=$devId connected=$connected")
        viewModel.onDeviceActiveSuccess(builder.activeModel, deviceBean)
    }
}
