/*
 * Requests the location, BLE and nearby-Wi‑Fi permissions that DeviceOperationBridge selects
 * through the setters before queuing the view. showView first records the flags in
 * HomeRefreshPermissionRequestStateHolder. If any flag is true, it then hands the flags to
 * LocationPermissionUtils together with three listeners. A grant, a denial, a dismissal, either
 * deny-dialog button, or a time-limit callback reporting visible all end in finish. finish records
 * the choice in secure preferences when location or BLE was requested, then hides the view.
 */
package com.calverex.smart.device.list.block

import androidx.fragment.app.FragmentActivity
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.device.list.api.util.LocationPermissionUtils
import com.calverex.smart.home.BasePopView
import com.calverex.smart.permission.ui.callback.LimitTimeCallBack
import com.calverex.smart.permission.ui.callback.PermissionUIDismissListener
import com.calverex.smart.permission.ui.callback.PermissionUIListener

class PermissionPopView(private val activity: FragmentActivity) : BasePopView(131072) {

    /**
     * Defaults to true, unlike the other two flags, so a view shown without calling this setter
     * still requests location.
     */
    private var shouldLocationPermission = true
    private var shouldBlePermission = false
    private var shouldNearbyDevicePermission = false

    fun getShouldLocationPermission(): Boolean {
        return shouldLocationPermission
    }

    fun setShouldLocationPermission(shouldLocationPermission: Boolean) {
        this.shouldLocationPermission = shouldLocationPermission
    }

    fun getShouldBlePermission(): Boolean {
        return shouldBlePermission
    }

    fun setShouldBlePermission(shouldBlePermission: Boolean) {
        this.shouldBlePermission = shouldBlePermission
    }

    fun getShouldNearbyDevicePermission(): Boolean {
        return shouldNearbyDevicePermission
    }

    fun setShouldNearbyDevicePermission(shouldNearbyDevicePermission: Boolean) {
        this.shouldNearbyDevicePermission = shouldNearbyDevicePermission
    }

    override fun showView() {
        val dismissListener = object : PermissionUIDismissListener {
            override fun onDismiss() {
                finish()
            }

            override fun onDenyCancelClick() {
                finish()
            }

            override fun onDenyConfirmClick() {
                finish()
            }
        }
        // Finishes only when the callback reports true; false leaves the view in place.
        val callBack = LimitTimeCallBack { visible ->
            if (visible) {
                finish()
            }
        }
        val activity = this.activity
        val listener = object : PermissionUIListener {
            override fun onGranted(grantedList: List<String>, hasAllPermissions: Boolean) {
                finish()
            }

            override fun onDenied(deniedList: List<String>) {
                finish()
            }
        }
        // The flags are recorded before any request, even when all three are false and nothing is
        // requested.
        com.calverex.smart.device.list.block.HomeRefreshPermissionRequestStateHolder.update(
            com.calverex.smart.device.list.block.PermissionRequestState(
                location = shouldLocationPermission,
                ble = shouldBlePermission,
                nearby = shouldNearbyDevicePermission,
            ),
        )
        // With all three flags false, no request starts and no callback reaches finish.
        if (shouldLocationPermission || shouldBlePermission || shouldNearbyDevicePermission) {
            LocationPermissionUtils.requestPermissions(
                activity,
                DeviceLogicBlock::class.simpleName,
                true,
                110,
                dismissListener,
                callBack,
                listener,
                shouldLocationPermission,
                shouldBlePermission,
                shouldNearbyDevicePermission,
            )
        }
    }

    private fun finish() {
        // A request for nearby-Wi‑Fi only leaves this preference unset.
        if (shouldLocationPermission || shouldBlePermission) {
            ThingSecurityPreferenceGlobalUtil.set(
                "HAS_CHOOSE_PROHIBIT_BLE_LOCATE",
                true,
            )
        }
        hideView()
    }

    override fun tag(): String {
        return "permission"
    }
}
