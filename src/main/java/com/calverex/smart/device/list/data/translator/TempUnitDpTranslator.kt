/*
 * Finds a DpTempFormula that converts a numeric dp from its own unit to a target unit. getDst
 * supplies the target, and subclasses may override it. By default the target is
 * TemperatureUtils.getTempUnitSign(), and proceed always lets DpTranslator continue.
 */
package com.calverex.smart.device.list.data.translator

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.device.list.api.bean.dp.DpTempFormula
import com.calverex.smart.device.list.api.data.IDpTranslator
import com.calverex.smart.device.list.api.dp.parser.IDpTranslateRule
import com.calverex.smart.dp.parser.api.IDeviceDpParser
import com.calverex.smart.dp.parser.api.IDpParser
import com.calverex.smart.dp.parser.api.INumDp
import com.calverex.stencil.utils.TemperatureUtils

open class TempUnitDpTranslator : IDpTranslator {

    override fun accept(
        entityId: String
        , original: IDpParser<Any>
        , list: Set<IDpTranslateRule>
        , deviceParser: IDeviceDpParser
    ): IDpTranslateRule? {
        return accept(entityId, entityId.hashCode().toLong(), original, list, deviceParser)
    }

    override fun accept(
        entityId: String
        , uniqueId: Long
        , original: IDpParser<Any>
        , list: Set<IDpTranslateRule>
        , deviceParser: IDeviceDpParser
    ): IDpTranslateRule? {

        // Only numeric dps with a non-empty unit are considered, and only when the show type is
        // neither percent nor percent1.
        if (translatable(original)) {
            val dp: INumDp = original as INumDp
            val unit = dp.unit

            // 目标单位
            val dstUnit = getDst(entityId)

            // An empty target means no unit is known, and a dp already in the target unit needs no
            // formula; both cases return null. For a dp in unit A with target B, the result is the
            // first formula that lists A among srcUnits and B among dstUnits.
            if (dstUnit.isNotEmpty()) {
                if (unit != dstUnit) {
                    list.forEach {
                        if (it is DpTempFormula) {
                            if (it.srcUnits.contains(unit) && it.dstUnits.contains(dstUnit)) {
                                L.d("DpTest2", "(temp unit) accept $entityId dp ${original.dpId}")
                                // When several formulas match, the set's iteration order decides
                                // which one is returned.
                                return it
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    override fun proceed(
        entityId: String
        , dp: IDpParser<Any>
    ): Boolean {
        // Returning true lets DpTranslator ask the translators after this one, even when no
        // formula matched.
        return true
    }

    override fun getDst(entityId: String): String {
        return TemperatureUtils.getTempUnitSign()
    }

    private fun translatable(
        original: IDpParser<Any>
    ): Boolean {
        return original is INumDp
                && "percent" != original.dpShowType
                && "percent1" != original.dpShowType
                && original.unit.isNotEmpty()
    }
}
