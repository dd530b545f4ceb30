/*
 * Static checks of Bluetooth, location permission, Bluetooth LE support and Wi-Fi, marked
 * JvmStatic so Java calls them without INSTANCE. The Bluetooth and Wi-Fi checks answer false when
 * a system service or its data is missing, rather than throwing.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.Manifest
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.content.ContextCompat

object BluetoothUtils {
    @JvmStatic
    fun checkBLEEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        // False when the service or its adapter is missing, as on a device without Bluetooth, as
        // well as when the radio is switched off.
        return manager?.adapter?.isEnabled == true
    }
}

object PermissionUtil {
    @JvmStatic
    fun checkLocationPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun isBleSupported(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
}

object NetUtil {
    @JvmStatic
    fun isWifiConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // No active network, or capabilities that can't be read, count as not on Wi-Fi; a network
        // with Wi-Fi among several transports counts as Wi-Fi.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }
}
