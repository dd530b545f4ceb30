package com.calverex.smart.home.proxy.api

import androidx.fragment.app.FragmentActivity

/**
 * Hears the home page's permission request results.
 */
interface PermissionResultCallback {

    fun onRequestPermissionsResult(
        activity: FragmentActivity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    )
}
