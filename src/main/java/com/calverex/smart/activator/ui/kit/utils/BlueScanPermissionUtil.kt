/*
 * Decides whether Bluetooth scanning needs the Location permission, which in turn decides whether
 * Location is checked or monitored. Both checks start with the same gate: an iBeacon support type
 * of LOCATION, or an OS below Android 12 (API S), means Location is needed. The link-mode check
 * adds a second stage on Android 12+, where Location is needed only for link modes outside a fixed
 * set. Each decision is logged together with the inputs that produced it.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.content.Context
import android.os.Build
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.ui.kit.constant.ActivatorContext
import com.calverex.smart.activator.ui.kit.constant.IBeaconSupportType

/**
 * Permissions for blue scan
 */
object BlueScanPermissionUtil {

  private const val TAG = "BlueScanPermissionUtil"

  // Link modes that need no Location permission on Android 12+
  private val android12NoLocationLinkModes: Set<Int> = setOf(
    ConfigModeEnum.BT.type,
    ConfigModeEnum.BLE.type,
    ConfigModeEnum.BLE_WIFI.type,
    ConfigModeEnum.BT_WIFI_MERGE.type,
    ConfigModeEnum.REPLACE_PID_MULTI_MODE.type,
    ConfigModeEnum.STATIC_IP_BLE.type,
    ConfigModeEnum.MATTER.type,
    ConfigModeEnum.BT_QRCODE.type,
    ConfigModeEnum.BLE_NFC.type
  )

  @JvmStatic
  fun isNeedLocationPermission(): Boolean {
    val iBeaconSupportType = ActivatorContext.getIBeaconSupportType()
    val preAndroid12 = Build.VERSION.SDK_INT < Build.VERSION_CODES.S
    // For example, on API 30 the result is true for any iBeacon type. On API 31 and above it is
    // true only when the type is LOCATION.
    val result = iBeaconSupportType == IBeaconSupportType.LOCATION || preAndroid12
    logi(
      "[BleLocationDecoupling] isNeedLocationPermission result=$result, iBeaconType=$iBeaconSupportType, " +
        "preAndroid12=$preAndroid12, apiLevel=${Build.VERSION.SDK_INT}",
      TAG
    )
    return result
  }

  @JvmStatic
  fun isNeedLocationPermissionForLinkMode(linkMode: Int): Boolean {
    val iBeaconSupportType = ActivatorContext.getIBeaconSupportType()
    val preAndroid12 = Build.VERSION.SDK_INT < Build.VERSION_CODES.S
    // This is the same gate as isNeedLocationPermission, so for any link mode this method returns
    // true whenever that one does.
    val iBeaconTypeMatched = iBeaconSupportType == IBeaconSupportType.LOCATION || preAndroid12
    if (iBeaconTypeMatched) {
      logi(
        "[BleLocationDecoupling] isNeedLocationPermissionForLinkMode stage=type-gate result=true " +
          "linkMode=$linkMode iBeaconType=$iBeaconSupportType " +
          "preAndroid12=$preAndroid12",
        TAG
      )
      return true
    }

    val inAndroid12Whitelist = android12NoLocationLinkModes.contains(linkMode)
    // Only Android 12+ with an iBeacon type other than LOCATION reaches this point. Here a BLE
    // link mode returns false, while any mode missing from the set returns true.
    val result = !inAndroid12Whitelist
    logi(
      "[BleLocationDecoupling] isNeedLocationPermissionForLinkMode stage=linkmode-gate result=$result " +
        "linkMode=$linkMode iBeaconType=$iBeaconSupportType " +
        "inAndroid12Whitelist=$inAndroid12Whitelist",
      TAG
    )
    return result
  }

  /**
   * No-op.
   */
  fun requestBlueScanPermission(context: Context) {
  }
}
