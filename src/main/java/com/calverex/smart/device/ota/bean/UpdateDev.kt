package com.calverex.smart.device.ota.bean

/**
 * A device of a batch OTA upgrade list.
 */
data class UpdateDev(
    val devId: String,
    val name: String? = null
)
