package com.calverex.smart.device.list.api.bean.dp

import com.calverex.smart.device.list.api.data.IDpTranslator
import com.calverex.smart.device.list.api.dp.parser.IDpTranslateRule
import com.calverex.smart.dp.parser.api.INumDp
import com.calverex.stencil.utils.TemperatureUtils
import kotlin.math.pow
import kotlin.math.roundToLong

/**
 * Converts a temperature from one of [srcUnits] to the unit its translator targets (one of
 * [dstUnits]); the value is scaled by the data point's "scale" property.
 */
class DpTempFormula(val srcUnits: List<String>, val dstUnits: List<String>) : IDpTranslateRule {

    override var translator: IDpTranslator? = null

    override fun translate(entityId: String, dp: INumDp, value: Int): String? {
        val scale = (dp.schema.property["scale"] as? Number)?.toInt() ?: 0
        val origin = value / 10.0.pow(scale)
        val dst = translator?.getDst(entityId) ?: return null
        val converted = when (dst) {
            TemperatureUtils.TEMPER_FAHRENHEIT_SIGN -> origin * 9 / 5 + 32
            TemperatureUtils.TEMPER_CELSIUS_SIGN -> (origin - 32) * 5 / 9
            else -> return null
        }
        return "${(converted * 10).roundToLong() / 10.0}$dst"
    }
}
