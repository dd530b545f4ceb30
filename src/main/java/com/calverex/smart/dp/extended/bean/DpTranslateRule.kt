package com.calverex.smart.dp.extended.bean

import com.calverex.smart.device.list.api.ext.removeHomePrefix
import com.calverex.smart.dp.extended.ext.calculateTemp

/**
 * A display rule of a device's data points ([dpCodes] of device [bizId]): the shown value is
 * interpolated between [keyPoints] and followed by [unit].
 */
class DpTranslateRule(
    val bizId: String,
    val dpCodes: List<String>,
    val keyPoints: List<DpKeyPoint>,
    val unit: String,
    val capability: String? = null
) {

    /** The device or group the rule belongs to. */
    val originId: String
        get() = bizId


    fun accept(entityId: String, code: String?): Boolean =
        entityId.removeHomePrefix() == bizId && code != null && dpCodes.contains(code)

    fun translate(value: Int): String {
        val shown = calculateTemp(value.toDouble(), keyPoints)
        return "${shown.toLong()}$unit"
    }
}
