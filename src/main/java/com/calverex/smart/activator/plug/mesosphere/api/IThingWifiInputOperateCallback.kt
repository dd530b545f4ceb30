package com.calverex.smart.activator.plug.mesosphere.api

/**
 * Hears the Wi-Fi input flow: the network the user chose, which the device now connects to.
 */
interface IThingWifiInputOperateCallback {
    fun connecting(ssid: String)
}
