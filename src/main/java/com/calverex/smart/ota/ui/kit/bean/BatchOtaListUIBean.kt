package com.calverex.smart.ota.ui.kit.bean

/**
 * A room of the batch upgrade sheet, with its devices' names and ids in the same order.
 */
data class BatchOtaListUIBean(
    val roomName: String,
    val devNames: List<String>,
    val devIds: List<String>
)
