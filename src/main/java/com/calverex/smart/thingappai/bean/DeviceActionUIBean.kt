/*
 * UI data for one recommended device or group action. Every field except type and actionStatus is
 * nullable, and actionStatus defaults to NORMAL.
 */
package com.calverex.smart.thingappai.bean

data class DeviceActionUIBean(
    val deviceId: String?,
    val groupId: Long?,
    val type: Int,
    val icon: String?,
    val name: String?,
    val roomName: String?,
    val dpId: String?,
    val dpValue: Any?,
    val dpDisplayTitle: String?,
    val actionStatus: DeviceActionUIStatus = DeviceActionUIStatus.NORMAL,
)
