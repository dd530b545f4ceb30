/*
 * Client interface for GHA devices: it exposes permission state and the device list both as
 * current values and as Flows, and also offers a locally cached device list. Permissions are
 * requested through an ActivityResultCaller and a result callback. Commands go out as one
 * code/value pair or as a map of them, and findDeviceById may return null.
 */
package com.calverex.smart.google.home.api

import androidx.activity.result.ActivityResultCaller
import com.calverex.smart.google.home.api.bean.GHAHomeDevice
import kotlinx.coroutines.flow.Flow

interface GHAHomeClientPlugin {

    fun getPermissionsState(): GoogleHomePermissionsState

    fun getPermissionsStateFlow(): Flow<GoogleHomePermissionsState>

    fun getAllDevice(): List<GHAHomeDevice>

    fun getAllDeviceFlow(): Flow<List<GHAHomeDevice>>

    fun getAllDeviceLocalCache(): List<GHAHomeDevice>

    fun registerActivityResultCallerForPermissions(actResultLanucher: ActivityResultCaller)

    fun requestPermissions(callback: GHAPermissionsResultCallBack)

    fun sendCommand(devId: String, codeList: HashMap<String, String>)

    fun sendCommand(devId: String, code: String, dpVal: String)

    fun findDeviceById(devId: String): GHAHomeDevice?
}
