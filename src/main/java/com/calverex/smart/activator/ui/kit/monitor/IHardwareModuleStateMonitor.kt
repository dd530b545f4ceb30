package com.calverex.smart.activator.ui.kit.monitor

import com.calverex.smart.activator.ui.kit.listener.HardwareModuleStateListener

/**
 * Watches one hardware module and tells its listener each new state.
 */
interface IHardwareModuleStateMonitor {
    fun start()
    fun stop()
    fun setListener(listener: HardwareModuleStateListener?)
}
