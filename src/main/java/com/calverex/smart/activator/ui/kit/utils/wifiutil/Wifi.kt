package com.calverex.smart.activator.ui.kit.utils.wifiutil

import android.content.Context
import android.net.wifi.WifiManager
import com.calverex.smart.api.MicroContext

/**
 * The phone's Wi-Fi: switched on or not, and the network it is on.
 */
object Wifi {

    private fun manager(): WifiManager =
        MicroContext.getApplication().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    @JvmStatic
    fun isEnabled(): Boolean = manager().isWifiEnabled

    /**
     * The SSID without quotes, or "" when not connected.
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun getCurrentSsid(): String {
        val ssid = manager().connectionInfo?.ssid ?: return ""
        if (ssid == WifiManager.UNKNOWN_SSID) return ""
        return ssid.removePrefix("\"").removeSuffix("\"")
    }
}
