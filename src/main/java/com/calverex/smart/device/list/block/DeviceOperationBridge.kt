/*
 * Collects facts about each device during a device-list mapping pass, then decides at the end of
 * the pass which permission prompts to queue. The mapping callbacks run in a fixed order:
 * onBeforeDataMap resets the shared lists and flag, onDataMapping fills them once per device, and
 * onDataMapped reads them. Location, BLE and nearby-Wi‑Fi prompts go to the pop-view service as
 * one PermissionPopView. A FullScreenPermissionPopView is queued when full-screen intents are not
 * allowed and some device's product metadata marks remote calling as enabled.
 */
package com.calverex.smart.device.list.block

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.SimpleDataMapperListener
import com.calverex.smart.device.list.api.data.IDeviceMapper
import com.calverex.smart.device.list.api.util.LocationPermissionUtils
import com.calverex.smart.home.AbsPopViewService
import com.calverex.smart.homepage.api.log
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.bean.DeviceBean

internal class DeviceOperationBridge(private val activity: FragmentActivity) : SimpleDataMapperListener<DeviceBean>() {
    /**
     * Client ids of devices the mapper reports as BLE and offline in the current pass; a non-empty
     * list makes the BLE and location prompts eligible.
     */
    private val bleOfflineDevIds by lazy {
        ArrayList<String>()
    }

    /**
     * Client ids of devices reported as Wi‑Fi and offline; a non-empty list makes the nearby-Wi‑Fi
     * prompt eligible.
     */
    private val wifiOfflineDevIds by lazy {
        ArrayList<String>()
    }

    /**
     * Every device mapped in the current pass, scanned afterwards for the remote-calling
     * capability.
     */
    private val deviceList by lazy {
        ArrayList<DeviceBean>()
    }

    /**
     * Set when any mapped device is Blue Mesh or SIG Mesh, which makes the BLE and location
     * prompts eligible even with no offline BLE device.
     */
    private var hasMeshDevice = false

    /**
     * Clears all collected state so the previous pass cannot affect the next decision.
     */
    override fun onBeforeDataMap() {
        bleOfflineDevIds.clear()
        wifiOfflineDevIds.clear()
        hasMeshDevice = false
        deviceList.clear()
    }

    override fun onDataMapping(mapper: IDeviceMapper<DeviceBean>, data: DeviceBean) {
        // The two checks are independent, so one device can be added to both id lists.
        if (mapper.isClientBLEAndOffline(data)) {
            bleOfflineDevIds.add(mapper.getClientId(data))
        }
        if (mapper.isClientWiFiAndOffline(data)) {
            wifiOfflineDevIds.add(mapper.getClientId(data))
        }
        if (data.isBlueMesh || data.isSigMesh) {
            hasMeshDevice = true
        }
        deviceList.add(data)
    }

    override fun onDataMapped() {
        log("LocationPermissionUtils", "onDataMapped")
        // Either condition is enough. For example, with no offline BLE devices but one SIG Mesh
        // device, this is still true.
        val shouldRequestPermission = bleOfflineDevIds.isNotEmpty() || hasMeshDevice

        // ble permission
        val bleOpen = LocationPermissionUtils.isBLEOpen(activity)
        val shouldRequestLocationPermission =
            PanelLocationPermissionHelper.shouldRequestLocationPermissionOnDataMapped()
        // All four conditions must hold: eligibility, Bluetooth on, the iBeacon-mode rule from
        // PanelLocationPermissionHelper, and no location grant yet. With Bluetooth off, neither
        // the location prompt nor the BLE prompt is queued.
        val shouldRequestLocationPermissionPopup = shouldRequestPermission
                && bleOpen
                && shouldRequestLocationPermission
                && !LocationPermissionUtils.hasLocationPermission(activity)
        val shouldRequestBlePermissionPopup = shouldRequestPermission
                && bleOpen
                && !LocationPermissionUtils.hasBlePermission(activity)

        // wifi permission
        val shouldRequestNearbyDevicePermission = wifiOfflineDevIds.isNotEmpty()
                && !LocationPermissionUtils.hasNearbyWifiPermission(activity)
        // The empty branch queues nothing. Otherwise a single PermissionPopView carries all three
        // flags, so one view handles whichever flags are true.
        if (!shouldRequestLocationPermissionPopup
            && !shouldRequestBlePermissionPopup
            && !shouldRequestNearbyDevicePermission
        ) {
            // no need dialog
        } else {
            log("LocationPermissionUtils", "onDataMapped LocationPermission=$shouldRequestLocationPermissionPopup BlePermission=$shouldRequestBlePermissionPopup NearbyDevicePermission=$shouldRequestNearbyDevicePermission")
            val popViewService: AbsPopViewService? = serviceOf(AbsPopViewService::class)
            // Without a registered pop-view service, the permission prompt is dropped for this
            // pass.
            if (popViewService != null) {
                val popView = PermissionPopView(activity).apply {
                    setShouldLocationPermission(shouldRequestLocationPermissionPopup)
                    setShouldBlePermission(shouldRequestBlePermissionPopup)
                    setShouldNearbyDevicePermission(shouldRequestNearbyDevicePermission)
                }
                popViewService.addPopView(popView)
            }
        }

        // 检测一键直达权限弹窗的显示
        if (deviceList.isNotEmpty()) {
            // This check runs whether or not a permission prompt was queued above, and returning
            // here ends onDataMapped.
            if (isFullScreenIntentPermissionGranted()) {
                return
            }
            // The always-neglect button in FullScreenPermissionPopView sets this key; while it is
            // true, this prompt is skipped.
            val isNeglect = PreferencesUtil.getBoolean("full_screen_permission_always_neglect", false)
            if (isNeglect) return
            for (device in deviceList) {
                // If the plugin or product metadata is missing, the chain yields null and this
                // device is skipped.
                val thingDevicePlugin = PluginManager.service(
                    IThingDevicePlugin::class.java,
                )
                val productRefBean =
                    thingDevicePlugin?.thingSmartDeviceInstance?.getProductRefBean(
                        device.productId,
                    )
                val configMetas = productRefBean?.configMetas
                if (!configMetas.isNullOrEmpty() && configMetas.containsKey("remote_calling_capability")) {
                    val onePress =
                        configMetas["remote_calling_capability"] as String
                    // Only the exact string "1" queues the prompt; any other value moves on to the
                    // next device.
                    if (TextUtils.equals("1", onePress)) {
                        val popViewService: AbsPopViewService? =
                            serviceOf(AbsPopViewService::class)
                        if (popViewService != null) {
                            val popView = FullScreenPermissionPopView(activity)
                            popViewService.addPopView(popView)
                        }
                        // The loop stops at the first matching device, so at most one full-screen
                        // prompt is queued per pass.
                        break
                    }
                }
            }
        }
    }

    /**
     * canUseFullScreenIntent exists from API 34 (UPSIDE_DOWN_CAKE). On older versions this returns
     * true, so the full-screen prompt is never queued there.
     */
    private fun isFullScreenIntentPermissionGranted(): Boolean {
        val systemService =
            MicroContext.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)
        val notificationManager = systemService as NotificationManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            notificationManager.canUseFullScreenIntent()
        } else true
    }

}
