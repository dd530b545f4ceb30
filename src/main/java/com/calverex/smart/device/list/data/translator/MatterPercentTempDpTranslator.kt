/*
 * Supplies a translation rule for dps whose standard code is a color temperature and whose schema
 * code is a Matter color temperature code. The rule is requested from AbsExtendedDpService with
 * the dp's min and max, checked with its own accept against the schema code, and wrapped in
 * DpTranslateRuleWrapper. Entities that got a rule are remembered, and proceed then ends
 * DpTranslator's chain for them.
 */
package com.calverex.smart.device.list.data.translator

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.bean.dp.DpTranslateRuleWrapper
import com.calverex.smart.device.list.api.data.IDpTranslator
import com.calverex.smart.device.list.api.dp.parser.IDpTranslateRule
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.dp.extended.AbsExtendedDpService
import com.calverex.smart.dp.extended.ext.isColorTempDp
import com.calverex.smart.dp.extended.ext.isMatterColorTempDp
import com.calverex.smart.dp.parser.api.IDeviceDpParser
import com.calverex.smart.dp.parser.api.IDpParser
import com.calverex.smart.dp.parser.api.INumDp

class MatterPercentTempDpTranslator : IDpTranslator {

    private val map by lazy {
        HashSet<String>()
    }

    override fun accept(
        entityId: String, original: IDpParser<Any>, list: Set<IDpTranslateRule>, deviceParser: IDeviceDpParser
    ): IDpTranslateRule? {
        return accept(entityId, entityId.hashCode().toLong(), original, list, deviceParser)
    }

    /**
     * The rule list and uniqueId are not read, so the rule comes only from the service.
     */
    override fun accept(
        entityId: String, uniqueId: Long, original: IDpParser<Any>, list: Set<IDpTranslateRule>, deviceParser: IDeviceDpParser
    ): IDpTranslateRule? {
        if (original.standardSchema?.standardCode.isColorTempDp() && original.schema.code.isMatterColorTempDp()) {
            val dpcode = original.schema.code
            // Precondition: a dp passing both code checks must be an INumDp, because min and max
            // are read from it. Any other type throws ClassCastException here.
            val dp = original as INumDp
            // The result is null when the service is absent or has no rule. Nothing is remembered
            // then, and the chain goes on.
            val rule = serviceOf(AbsExtendedDpService::class)?.getMatterPercentDpTranslateRule(entityId, dpcode, dp.min, dp.max)
            logDevList("MatterPercentTempDpTranslator ${rule != null}")
            if (rule != null && rule.accept(entityId, original.schema.code)) {
                // Entries are never removed, so proceed returns false for every later dp of this
                // entity, including dps that are not color temperature.
                map.add(entityId)
                return DpTranslateRuleWrapper(rule)
            }
        }
        return null
    }

    override fun proceed(
        entityId: String, dp: IDpParser<Any>
    ): Boolean {
        return !map.contains(entityId)
    }

    override fun getDst(entityId: String): String {
        // No target unit applies here.
        return ""
    }
}
