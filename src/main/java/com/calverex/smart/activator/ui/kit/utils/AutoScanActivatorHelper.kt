/*
 * Reports whether the hardware modules and gateways are ready for auto-scan activation. Each
 * obtain*State method checks the module's on/off switch first and then a permission or connection
 * condition. It returns a HardwareModuleState tagged with that module's type. The Location checks
 * for BLE scanning or for a link mode first ask BlueScanPermissionUtil whether Location matters at
 * all. When it does not, they return an Available Location state without reading any system
 * setting. The Wi-Fi state also shows whether a password for the current SSID is cached in secure
 * preferences. The gateway check sorts the current gateway list and the selected gateway id into
 * one of the GATEWAY_* constants.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.content.Context
import android.location.LocationManager
import android.text.TextUtils
import androidx.core.location.LocationManagerCompat
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.ui.kit.data.dataFetch.DataFetchManager
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState
import com.calverex.smart.activator.ui.kit.utils.wifiutil.Wifi
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.api.MicroContext

/**
 * Module types: 100 = Location, 101 = Bluetooth, 102 = WIFI.
 */
object AutoScanActivatorHelper {

    /**
     * The GATEWAY_* values are the only results of obtainGatewayState; that method shows which
     * case yields each one.
     */
    const val GATEWAY_NONE_AVAILABLE = 0

    const val GATEWAY_UNSELECTED_YET = 1

    const val GATEWAY_ALREADY_HAS_SELECTED = 2

    const val GATEWAY_ONLY_ONE_ONLINE = 3

    const val GATEWAY_ONLY_ONE_OFFLINE = 4

    @JvmStatic
    fun isLocationEnabled(): Boolean {
        // Uses the application context from MicroContext, so this check needs no caller context,
        // unlike the Bluetooth and Wi-Fi checks.
        val activator = MicroContext.getApplication().applicationContext
        val locationManager = activator.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return LocationManagerCompat.isLocationEnabled(locationManager)
    }

    @JvmStatic
    fun isBleEnabled(context: Context): Boolean {
        return BluetoothUtils.checkBLEEnabled(context)
    }

    @JvmStatic
    fun isWifiEnabled(): Boolean {
        return Wifi.isEnabled()
    }

    @JvmStatic
    fun obtainLocationState(context: Context): HardwareModuleState {
        // The switch is checked first, so Location turned off reports Closed even when the
        // permission is also missing; the permission is only checked when Location is on.
        var state = if (!isLocationEnabled()) {
            HardwareModuleState.Closed
        } else if (!PermissionUtil.checkLocationPermission(context)) {
            HardwareModuleState.Unavailable(11)
        } else {
            HardwareModuleState.Available()
        }

        // Tags the result with the Location module type 100 so that listeners can tell which
        // module a state describes.
        state.moduleType = 100
        return state
    }

    /**
     * Whether the Location hardware module must participate in foreground BLE scanning state monitoring.
     * Returns `true` only when iBeacon support needs Location or the OS is pre-12.
     */
    @JvmStatic
    fun isLocationModuleRequiredForBleScan(): Boolean {
        return BlueScanPermissionUtil.isNeedLocationPermission()
    }

    /**
     * Whether the Location hardware module is required for the given link mode
     */
    @JvmStatic
    fun isLocationModuleRequiredForLinkMode(linkMode: Int): Boolean {
        return BlueScanPermissionUtil.isNeedLocationPermissionForLinkMode(linkMode)
    }

    /**
     * Location state evaluation for BLE scanning scenarios. When Location is not required for BLE scanning, the
     * returned state is directly reported as [HardwareModuleState.Available].
     */
    @JvmStatic
    fun obtainLocationStateForBleScan(context: Context): HardwareModuleState {
        if (!isLocationModuleRequiredForBleScan()) {
            logi("[BleLocationDecoupling] obtainLocationStateForBleScan shortcut Available (location not required)", "AutoScanActivatorHelper")
            return obtainLocationAvailableState()
        }
        return obtainLocationState(context)
    }

    /**
     * Similar to [obtainLocationStateForBleScan], but based on the given link mode.
     */
    @JvmStatic
    fun obtainLocationStateForLinkMode(context: Context, linkMode: Int): HardwareModuleState {
        // For example, on Android 12+ with an iBeacon type other than LOCATION, a BLE link mode
        // returns Available here without checking the switch or the permission. A mode outside the
        // no-Location set goes on to the full check.
        if (!isLocationModuleRequiredForLinkMode(linkMode)) {
            logi("[BleLocationDecoupling] obtainLocationStateForLinkMode shortcut Available, linkMode=$linkMode", "AutoScanActivatorHelper")
            return obtainLocationAvailableState()
        }
        return obtainLocationState(context)
    }

    /**
     * Both shortcut paths share this, so a skipped Location check still reports module type 100.
     */
    private fun obtainLocationAvailableState(): HardwareModuleState {
        return HardwareModuleState.Available().also {
            it.moduleType = 100
        }
    }

    @JvmStatic
    fun obtainWifiState(context: Context): HardwareModuleState {
        // Wi-Fi off gives Closed, and Wi-Fi on but not connected gives Unavailable(10). A
        // connected network gives Available, with the argument 1 only when a password is cached
        // for the current SSID.
        var state = if (!isWifiEnabled()) {
            HardwareModuleState.Closed
        } else if (!NetUtil.isWifiConnected(context)) {
            logd("obtainWifiState --- !NetUtil.isWifiConnected(context)")
            HardwareModuleState.Unavailable(10)
        } else {
            logd("obtainWifiState --- Available")
            val ssid = Wifi.getCurrentSsid()
            // An empty result means that neither password key held a value for this SSID.
            if (TextUtils.isEmpty(obtainWifiPwdFromCache(ssid))) {
                HardwareModuleState.Available()
            } else {
                HardwareModuleState.Available(1)
            }
        }

        state.moduleType = 102
        return state
    }

    @JvmStatic
    fun obtainBluetoothState(context: Context): HardwareModuleState {
        // Bluetooth off yields Closed before BLE support is checked, so a device without BLE
        // support still reports Closed while Bluetooth is off.
        var state = if (!isBleEnabled(context)) {
            HardwareModuleState.Closed
        } else if (!PermissionUtil.isBleSupported(context)) {
            HardwareModuleState.Unavailable(11)
        } else {
            HardwareModuleState.Available()
        }

        state.moduleType = 101
        return state
    }

    @JvmStatic
    fun obtainGatewayState(curGateWayId: String?): Int {
        val gatewayList = DataFetchManager.getCurrentGatewayList()

        // The cases are tried in order. A null or empty list gives NONE_AVAILABLE. A single
        // gateway with a non-empty id gives ONLY_ONE_ONLINE or ONLY_ONE_OFFLINE from that
        // gateway's online flag, whatever the id is. Otherwise an empty id gives UNSELECTED_YET
        // and a non-empty one ALREADY_HAS_SELECTED. For example, two gateways with a null id give
        // UNSELECTED_YET.
        return if (gatewayList.isNullOrEmpty()) {
            GATEWAY_NONE_AVAILABLE
        } else if (gatewayList.size == 1 && !TextUtils.isEmpty(curGateWayId)) {
            if (gatewayList.first().isOnline()) GATEWAY_ONLY_ONE_ONLINE else GATEWAY_ONLY_ONE_OFFLINE
        } else if (TextUtils.isEmpty(curGateWayId)) {
            GATEWAY_UNSELECTED_YET
        } else {
            GATEWAY_ALREADY_HAS_SELECTED
        }
    }

    @JvmStatic
    fun obtainWifiPwdFromCache(ssid: String) : String {
        // Reads the auto-scan password key first and falls back to the general Wi-Fi key. The SSID
        // is appended to each prefix, so passwords are stored per network.
        var key = ThingSecurityPreferenceGlobalUtil.getString("THING_AUTOSCAN_WIFI_PASSWD" + ssid)
        if (TextUtils.isEmpty(key)) {
            key = ThingSecurityPreferenceGlobalUtil.getString("THING_WIFI_PASSWD" + ssid)
        }

        // Returns an empty string instead of null when neither key has a value; obtainWifiState
        // tests this result with TextUtils.isEmpty.
        return key ?: ""
    }
}
