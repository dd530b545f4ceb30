package com.calverex.smart.ota.ui.kit.bean

/**
 * How the phone reaches a device's firmware.
 */
sealed class OtaMethod

object WifiMethod : OtaMethod()

object SingleBleMethod : OtaMethod()

object MeshMethod : OtaMethod()

object BeaconMethod : OtaMethod()

object GalaxyLinkMethod : OtaMethod()
