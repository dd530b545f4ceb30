package com.calverex.smart.activator.input.wifi.inter

/**
 * The end of the Wi-Fi input flow: the SSID the user chose.
 */
fun interface InputWifiCallback {
    fun onConnecting(ssid: String)
}
