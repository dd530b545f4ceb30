/*
 * Forwards permission results for request code 110 to the "ble_and_location_permission_result"
 * block through the service of the DeviceLogicBlock it was built with, the same way
 * DeviceClickBlock does for 115.
 */
package com.calverex.smart.device.list.block

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.home.proxy.api.PermissionResultCallback

class DeviceLogicBlockCallback(private val logicBlock: DeviceLogicBlock) :
    PermissionResultCallback {
    override fun onRequestPermissionsResult(
        activity: FragmentActivity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        L.i(
            "HomeDeviceBlock",
            "onRequestPermissionsResult" + requestCode + "," + (grantResults.isNotEmpty())
        )
        // Empty grant arrays and every other request code are ignored; only the code is passed on,
        // not the grant values.
        if (grantResults.isNotEmpty()) {
            when (requestCode) {
                110 -> {
                    val bundle =
                        Bundle().apply { putInt("requestCode", requestCode) }
                    logicBlock.service?.executeBlock("ble_and_location_permission_result",
                        bundle)
                }
            }
        }
    }
}
