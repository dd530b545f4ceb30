package com.calverex.smart.activator.ui.kit.enums

/**
 * State of one hardware module (moduleType 100 Location, 101 Bluetooth, 102 Wi-Fi): switched
 * off, on but not usable (with the reason), or usable.
 */
sealed class HardwareModuleState {

    var moduleType: Int = 0

    object Closed : HardwareModuleState()

    class Unavailable(val reason: Int) : HardwareModuleState()

    class Available(val extra: Int = 0) : HardwareModuleState()
}
