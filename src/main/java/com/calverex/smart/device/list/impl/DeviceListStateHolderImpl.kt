/*
 * Holds one int state: switchState logs the new value and then overwrites it, and isInStates
 * checks whether the state is among those given.
 */
package com.calverex.smart.device.list.impl

import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.api.ui.DeviceListState
import com.calverex.smart.device.list.api.ui.IDeviceListStateHolder

/**
 * The list's one state, normal at first.
 */
class DeviceListStateHolderImpl : IDeviceListStateHolder {

    /**
     * Volatile, so a switch on one thread is seen by checks on another.
     */
    @Volatile
    private var state = DeviceListState.STATE_NORMAL

    /**
     * This is false when it is called with no states.
     */
    override fun isInStates(vararg states: Int): Boolean = states.contains(state)

    override fun switchState(state: Int, reason: String) {
        logDevList("DeviceListStateHolder => $state ($reason)")
        this.state = state
    }
}
