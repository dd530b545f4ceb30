/*
 * Single-method callback that requestPermissions uses to deliver a GHAPermissionsResult.
 */
package com.calverex.smart.google.home.api

interface GHAPermissionsResultCallBack {
    fun onResult(result: GHAPermissionsResult)
}
