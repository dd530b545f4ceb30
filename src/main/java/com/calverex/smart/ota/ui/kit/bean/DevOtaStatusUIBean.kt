package com.calverex.smart.ota.ui.kit.bean

/**
 * One device's upgrade status as the list shows it; status 101 means all its firmware is done.
 */
data class DevOtaStatusUIBean(
    var status: Int,
    val devId: String,
    var devName: String?,
    var firmwareType: Int,
    var errorCode: String?,
    var errorMsg: String?,
    var cloudStatusText: String? = null
)
