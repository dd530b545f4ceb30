/*
 * Decides from the app pack configuration whether to request location permission, either for the
 * whole device list after mapping or for a single device. Both public checks read the iBeacon mode
 * string from PackConfig, with a bundled string resource as the fallback, and map it the same way.
 * "1" or any unknown value always asks, while "0" and "2" ask only below Android 12 (API 31, S).
 */
package com.calverex.smart.device.list.block

import android.os.Build
import com.calverex.smart.api.MicroContext
import com.calverex.smart.cdm.keepalive.api.ThingCdmKeepAliveService
import com.calverex.smart.device.list.R
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.thingpackconfig.PackConfig

internal object PanelLocationPermissionHelper {

    private const val SUPPORT_IBEACON_MODE_KEY = "support_ibeacon_mode"
    private const val SUPPORT_IBEACON_MODE_DISABLED = "0"
    private const val SUPPORT_IBEACON_MODE_REQUIRED = "1"
    private const val SUPPORT_IBEACON_MODE_AUTO = "2"

    /**
     * 判断启动阶段是否应弹出定位权限授权弹窗
     **/
    fun shouldRequestLocationPermissionOnDataMapped(): Boolean {
        return when (getSupportIBeaconMode()) {
            SUPPORT_IBEACON_MODE_DISABLED,
            SUPPORT_IBEACON_MODE_AUTO -> Build.VERSION.SDK_INT < Build.VERSION_CODES.S

            SUPPORT_IBEACON_MODE_REQUIRED -> true
            else -> true
        }
    }

    /**
     * 判断是否需要为该设备申请面板定位权限
     **/
    fun shouldRequestLocationPermission(device: DeviceBean?): Boolean {
        // Only BLE mesh, single BLE, beacon or Bluetooth devices reach the mode check; a null
        // device or any other kind returns false.
        val isBlueMeshDevice = isBlueMeshDevice(device)
        if (!isBlueMeshDevice) return false
        return when (getSupportIBeaconMode()) {
            SUPPORT_IBEACON_MODE_DISABLED,
            SUPPORT_IBEACON_MODE_AUTO -> Build.VERSION.SDK_INT < Build.VERSION_CODES.S

            SUPPORT_IBEACON_MODE_REQUIRED -> true
            else -> true
        }
    }

    private fun isBlueMeshDevice(device: DeviceBean?): Boolean {
        return device != null && (device.isBleMesh || device.isSingleBle || device.isBeacon || device.isBluetooth)
    }

    /**
     * Nothing is cached: each check reads the resource and PackConfig again.
     */
    private fun getSupportIBeaconMode(): String {
        val defaultValue = MicroContext.getApplication().resources.getString(
            R.string.support_ibeacon_mode,
        )
        return PackConfig.getString(SUPPORT_IBEACON_MODE_KEY, defaultValue)
    }

    /**
     * Returns true only when the CDM keep-alive service is found and reports the device as
     * supported; a null device or missing service gives false.
     */
    private fun supportsCdm(device: DeviceBean?): Boolean {
        if (device == null) {
            return false
        }
        return (MicroContext.findServiceByInterface(
            ThingCdmKeepAliveService::class.java.name,
        ) as? ThingCdmKeepAliveService)?.isDeviceSupported(device) == true
    }
}
