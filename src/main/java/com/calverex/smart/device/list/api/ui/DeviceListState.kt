package com.calverex.smart.device.list.api.ui

/**
 * The states of the device list: normal, or taken over by another mode (e.g. an accessory view).
 */
object DeviceListState {

    const val STATE_NORMAL = 1

    const val STATE_ACC_1 = 2
}
