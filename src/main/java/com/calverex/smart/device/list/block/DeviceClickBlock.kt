/*
 * Handles a tap on a home device-list item whose id arrives in the run bundle under "id",
 * resolving it through the device data API into a group, a device or neither. Groups open their
 * panel unless they are empty and the user is a restricted admin, in which case a no-device dialog
 * is shown instead. Bluetooth-type devices first pass a BLE and location permission check with
 * request code 115, and other devices open directly. Ids that resolve to neither either open a
 * mini app for GHA devices or periodically refresh the cache. The permission result callback is
 * registered during run, removed in onDestroy, and forwards non-empty results to another logic
 * block.
 */
package com.calverex.smart.device.list.block

import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppService
import com.calverex.smart.base.R
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.IRelationManager
import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.api.data.IDeviceDataApi
import com.calverex.smart.device.list.api.ext.getStringGlobal
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.api.util.LocationPermissionUtils
import com.calverex.smart.device.list.dp.SimpleListener
import com.calverex.smart.home.proxy.api.AbsHomeProxyService
import com.calverex.smart.home.proxy.api.PermissionResultCallback
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.block.ObservableBaseLogicBlock
import com.calverex.smart.panelcaller.api.AbsPanelCallerService
import com.calverex.smart.permission.ui.callback.PermissionUIDismissListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

class DeviceClickBlock(
    lifecycleOwner: LifecycleOwner,
) : ObservableBaseLogicBlock<Any>(lifecycleOwner, "home_device_click") {


    /**
     * Resolved on first use; if the service is unavailable the delegate holds null and every
     * goPanel call below does nothing.
     */
    private val panelCallerService: AbsPanelCallerService? by lazy {
        serviceOf<AbsPanelCallerService>()
    }

    private val service: AbsHomeCommonLogicService? by lazy {
        serviceOf<AbsHomeCommonLogicService>()
    }

    /**
     * manager, dataApi and config each look up AbsDeviceDataService separately on first access,
     * and a missing service leaves all three null.
     */
    private val manager: IRelationManager? by lazy {
        serviceOf<AbsDeviceDataService>()?.relationManager
    }

    private val dataApi: IDeviceDataApi? by lazy {
        serviceOf<AbsDeviceDataService>()?.dataApi
    }

    /**
     * A null config makes run return without doing anything, since the whole click path hangs off
     * deviceListController.
     */
    private val config: DeviceListConfig? by lazy {
        serviceOf<AbsDeviceDataService>()?.config
    }

    /**
     * Needs a non-null controller activity and a string under "id" in the bundle; if either is
     * missing the click is ignored.
     */
    override fun run(bundle: Bundle?) {
        config?.deviceListController?.apply {
            this.activity?.let { activity ->
                bundle?.getString("id")?.let { itemIds ->
                    logDevList("HomeDeviceClickBlock => handle item click:$itemIds")
                    // The id may name a device or a group; the runtime type of the result picks
                    // the branch below, and a null or other result falls to the last branch.
                    val data = dataApi?.getLatestDeviceOrGroupBy(itemIds)
                    if (data is GroupBean) {
                        // dispatchDataChange runs before any dialog or navigation, so it happens
                        // even when no panel is opened.
                        dispatchDataChange(data)
                        val devices = config?.deviceCoreProxy?.getGroupDeviceList(data.id)
                        var goPanel = false
                        // A group counts as empty when the device list is null, when a shared
                        // group reports deviceNum 0, or when a non-shared group has an empty list;
                        // e.g. a shared group with deviceNum 2 but an empty list is not empty,
                        // since its list is not checked.
                        if (devices == null || (data.isShare && data.deviceNum == 0) || (!data.isShare && devices.isEmpty())) {
                            // Only an admin who is also restricted gets the dialog and no panel;
                            // with the manager missing both checks are false, so an empty group
                            // still opens its panel.
                            if (isAdmin() && isAdminPermissionRestricted()) {
                                FamilyDialogUtils.showConfirmDialog(
                                    activity, getStringGlobal(R.string.group_no_device), "",
                                    getStringGlobal(R.string.thing_cancel), (SimpleListener() as FamilyDialogUtils.ConfirmAndCancelListener)
                                )

                            } else {
                                goPanel = true
                            }
                        } else {
                            goPanel = true
                        }
                        if (goPanel) {
                            // isAdmin is passed only for groups; the device calls below use the
                            // two-argument goPanel.
                            panelCallerService?.goPanel(activity, data, isAdmin())
                        }
                    } else if (data is DeviceBean) {
                        dispatchDataChange(data)
                        // Any of the four Bluetooth flags sends the device through the permission
                        // check before its panel opens.
                        if (isBlueMeshDevice(data)) {
                            // Marks this id as the one being checked and registers
                            // mPermissionCallback on every such click; it is removed only in
                            // onDestroy.
                            BlueAndLocationPermissionGudieManager.getInstance()
                                .setCurrentCheckPermissionUid(itemIds)
                            (serviceOf<AbsHomeProxyService>())?.registerPermissionCallback(
                                mPermissionCallback
                            )
                            // With both BLE and location permission held the panel opens at once;
                            // otherwise the same request with code 115 is made, whether BLE or
                            // only location is missing.
                            if (LocationPermissionUtils.hasBlePermission(activity)) {
                                if (LocationPermissionUtils.hasLocationPermission(activity)) {
                                    panelCallerService?.goPanel(activity, data)
                                } else {
                                    LocationPermissionUtils.requestLocationAndBlePermission(
                                        activity,
                                        null,
                                        false,
                                        115,
                                        object : PermissionUIDismissListener {
                                            // Closing the permission UI or cancelling from the
                                            // deny prompt still opens the panel; confirming the
                                            // denial only dismisses the UI and leaves the panel
                                            // closed.
                                            override fun onDismiss() {
                                                panelCallerService?.goPanel(activity, data)
                                            }

                                            override fun onDenyCancelClick() {
                                                LocationPermissionUtils.sThingPermissionUI.get()
                                                    ?.dismissPermissionUI()
                                                panelCallerService?.goPanel(activity, data)
                                            }

                                            override fun onDenyConfirmClick() {
                                                LocationPermissionUtils.sThingPermissionUI.get()
                                                    ?.dismissPermissionUI()
                                            }
                                        },
                                        null)

                                }
                            } else {
                                // Same listener as above: the panel opens unless the user confirms
                                // the denial.
                                LocationPermissionUtils.requestLocationAndBlePermission(
                                    activity,
                                    null,
                                    false,
                                    115,
                                    object : PermissionUIDismissListener {
                                        override fun onDismiss() {
                                            panelCallerService?.goPanel(activity, data)
                                        }

                                        override fun onDenyCancelClick() {
                                            LocationPermissionUtils.sThingPermissionUI.get()
                                                ?.dismissPermissionUI()
                                            panelCallerService?.goPanel(activity, data)
                                        }

                                        override fun onDenyConfirmClick() {
                                            LocationPermissionUtils.sThingPermissionUI.get()
                                                ?.dismissPermissionUI()
                                        }
                                    },
                                    null)

                            }
                        } else {
                            panelCallerService?.goPanel(activity, data)
                        }

                    } else {
                        // The container entry is looked up by the raw id, and a missing entry
                        // makes isGHADev false.
                        val pair = dataApi?.dataContainer?.map?.get(itemIds)
                        val isGHADev = pair?.isGHADev == true

                        if (isGHADev) {
                            logDevList("openMiniAppWithAnimationType:devid:$itemIds")
                            // The id is appended to the mini-app path as a query parameter, and
                            // the mini app opens with animation type 1.
                            serviceOf<AbsMiniAppService>()?.openMiniAppWithAnimationType(
                                activity,
                                "miniApp?uniqueCode=entrymfvzeyfwa7x8t&googleDeviceId=$itemIds",
                                1,""
                            )
                         }else {
                            // 第一次同步
                            if (countFix  % 3 == 0) {
                                // Every third click on an unknown id refreshes the cache.
                                val apiservice = serviceOf<AbsDeviceDataService>()
                                // Runs when countFix is 0, 3, 6 and so on, i.e. on the first,
                                // fourth and seventh unresolved click, and goes through a fresh
                                // service lookup rather than the cached dataApi.
                                apiservice?.dataApi?.updateCache()
                            }
                            // Incremented only here and never reset, so the count is shared by all
                            // unresolved ids for the life of this block.
                            countFix++

                        }
                    }
                }
            }
        }
    }

    /**
     * Starts at 0, so the very first unresolved click already triggers a refresh.
     */
    private var countFix = 0


    private fun isBlueMeshDevice(data: DeviceBean) =
        data.isBleMesh || data.isSingleBle || data.isBeacon || data.isBluetooth

    /**
     * Both admin checks default to false when the relation manager is unavailable.
     */
    private fun isAdmin() = manager?.isAdmin ?: false

    private fun isAdminPermissionRestricted() = manager?.isAdminRestricted ?: false

    /**
     * Held in a field so the same instance registered in run can be unregistered in onDestroy.
     */
    private val mPermissionCallback = object : PermissionResultCallback {
        override fun onRequestPermissionsResult(
            activity: FragmentActivity,
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
        ) {
            logDevList("HomeDeviceClickBlock => onRequestPermissionsResult" + requestCode + "," + (grantResults.isNotEmpty()))
            // An empty grant array is ignored; on Android this happens when the request was
            // interrupted.
            if (grantResults.isNotEmpty()) {
                when (requestCode) {
                    // Only code 115, the one used by run's requests, is forwarded, with the code
                    // in the bundle; other codes are dropped.
                    115 -> {
                        val bundle =
                            Bundle().apply { putInt("requestCode", requestCode) }
                        service?.executeBlock("ble_and_location_permission_result", bundle)
                    }
                }
            }
        }
    }

    /**
     * Calls super first, then removes the callback that run registers on Bluetooth device clicks.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        (serviceOf<AbsHomeProxyService>())?.unregisterPermissionCallback(
            mPermissionCallback
        )
    }
}
