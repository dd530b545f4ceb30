/*
 * Permission UI listener bound to request code 110 that hides the given PermissionPopView once the
 * user grants or denies.
 */
package com.calverex.smart.device.list.block

import androidx.fragment.app.FragmentActivity

import com.calverex.smart.device.list.api.util.LocationPermissionUtils

internal class PermissionPopViewListener(private val view:PermissionPopView,activity: FragmentActivity) : LocationPermissionUtils.SimplePermissionUIListener(activity, 110) {
    /**
     * The view hides whether or not isAllGranted is true.
     */
    override fun onGranted(permissions: MutableList<String>, isAllGranted: Boolean) {
      view.hideView()
    }

    override fun onDenied(permissions: MutableList<String>) {
        view.hideView()
    }
}
