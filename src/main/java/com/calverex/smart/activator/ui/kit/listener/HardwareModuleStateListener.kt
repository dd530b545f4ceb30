/*
 * Receives each HardwareModuleState a monitor reads, one call for each broadcast it hears.
 */
package com.calverex.smart.activator.ui.kit.listener

import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState

fun interface HardwareModuleStateListener {
    fun onHardwareModuleStateChanged(state: HardwareModuleState)
}
