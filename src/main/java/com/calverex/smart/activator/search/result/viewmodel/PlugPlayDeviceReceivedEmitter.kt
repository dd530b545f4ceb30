package com.calverex.smart.activator.search.result.viewmodel

import com.calverex.smart.sdk.bean.DeviceBean

/**
 * Emits the received plug-and-play device together with its code and message.
 */
internal suspend fun SearchActiveViewModel.emitPlugPlayDeviceReceived(deviceBean: DeviceBean, code: Int, msg: String) {
    // Code and message go out in one Triple with the device, so collectors always receive all
    // three together.
    _mPlugPlayMidState.emit(Triple(deviceBean, code, msg))
}
