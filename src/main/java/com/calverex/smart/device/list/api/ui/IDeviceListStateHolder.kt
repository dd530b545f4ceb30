package com.calverex.smart.device.list.api.ui

interface IDeviceListStateHolder {

    fun isInStates(vararg states: Int): Boolean

    /** Moves the list to [state]; [reason] is logged. */
    fun switchState(state: Int, reason: String)
}
