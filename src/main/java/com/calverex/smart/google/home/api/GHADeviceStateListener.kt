/*
 * Callback for per-device connection changes and dpCode/dpVal trait changes, each keyed by devId.
 */
package com.calverex.smart.google.home.api

interface GHADeviceStateListener{
    fun onConnectStateChange(devId:String, isConnected:Boolean)
    fun onDeviceTraitInfoChange(devId:String, dpCode:String, dpVal:String)
}
