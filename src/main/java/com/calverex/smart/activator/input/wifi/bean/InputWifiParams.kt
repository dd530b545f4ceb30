package com.calverex.smart.activator.input.wifi.bean

/**
 * What the Wi-Fi input flow is opened for: the device whose network is chosen.
 */
data class InputWifiParams(val devId: String?)
