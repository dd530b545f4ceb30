package com.calverex.smart.ota.ui.kit.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.calverex.smart.ota.ui.kit.bean.BeaconMethod
import com.calverex.smart.ota.ui.kit.bean.MeshMethod
import com.calverex.smart.ota.ui.kit.bean.OtaMethod
import com.calverex.smart.ota.ui.kit.bean.SingleBleMethod
import com.calverex.smart.ota.ui.kit.bean.WifiMethod
import com.calverex.smart.panel.ota.api.ThingOtaSdkProxy
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * Device and phone facts that the upgrade screens need.
 */
object DeviceUtils {

    private const val REQUEST_LOCATION = 0x0a1

    fun getDeviceBean(devId: String?): DeviceBean? = devId?.let { ThingOtaSdkProxy.getDeviceBean(it) }

    fun obtainOtaMethod(devId: String): OtaMethod {
        val device = getDeviceBean(devId) ?: return WifiMethod
        return when {
            device.isSingleBle -> SingleBleMethod
            device.isBeacon -> BeaconMethod
            (device.isSigMesh || device.isBleMesh) && !device.isSigMeshWifi -> MeshMethod
            else -> WifiMethod
        }
    }

    /** A device that the phone reaches directly over its own hotspot (meta isSupportDirectlyDevice). */
    fun isApDirectDev(devId: String): Boolean = getDeviceBean(devId)?.meta?.get("isSupportDirectlyDevice") == true

    /** A device bound in the online cloud environment (meta env absent or "online"). */
    fun isDevUnderOnlineEnv(devId: String): Boolean =
        (getDeviceBean(devId)?.meta?.get("env") ?: "online") == "online"

    /** A Bluetooth gateway with Wi-Fi. */
    fun isWifiBleDevice(devId: String): Boolean = getDeviceBean(devId)?.meta?.get("wifiBle") == true

    fun hasSsidPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * Asks for location (which reading the SSID needs) when it is not granted; then runs onResult.
     */
    fun requestLocationPermissionIfNeeded(activity: Activity, onResult: (() -> Unit)? = null) {
        if (!hasSsidPermission(activity)) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_LOCATION)
        }
        onResult?.invoke()
    }

    /** The SSID the phone is on, without quotes; empty when unknown or not permitted. */
    @Suppress("DEPRECATION")
    fun getWifiSsidWithPermissionCheck(context: Context): String {
        if (!hasSsidPermission(context)) return ""
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return ""
        val ssid = wifi.connectionInfo?.ssid ?: return ""
        if (ssid == WifiManager.UNKNOWN_SSID) return ""
        return ssid.removePrefix("\"").removeSuffix("\"")
    }

    fun hasAvailableInternet(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork ?: return false) ?: return false
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
