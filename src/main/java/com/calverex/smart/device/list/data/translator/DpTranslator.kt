/*
 * Chooses a translation rule for a numeric dp of an entity and applies it to the dp's integer
 * value. getDpFormula gets the device parser from AbsDeviceService, then asks a fixed chain of
 * translators in turn. The first non-null rule is tagged with the translator that found it and
 * returned. A false from proceed ends the chain early. All translators share one rule set, which
 * changes through addRules and removeRule.
 */
package com.calverex.smart.device.list.data.translator

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.device.list.api.data.IDpTranslator
import com.calverex.smart.device.list.api.dp.parser.IDpTranslateRule
import com.calverex.smart.device.list.api.ext.removeHomePrefix
import com.calverex.smart.dp.parser.api.IDpParser
import com.calverex.smart.dp.parser.api.INumDp

class DpTranslator(input: Collection<IDpTranslateRule>) {

    private val rules = HashSet(input)

    /**
     * Order matters. The added-service and Matter translators can stop the chain for an entity
     * before the temperature unit translators run. DeviceTempUnitTranslator stops it before
     * TempUnitDpTranslator once it has cached a unit for the entity.
     */
    private val translators by lazy {
        arrayListOf<IDpTranslator>(
            AddedServiceDpTranslator(),
            MatterPercentTempDpTranslator(),
            DeviceTempUnitTranslator(),
            TempUnitDpTranslator(),
        )
    }

    fun addRules(list: Collection<IDpTranslateRule>) {
        synchronized(rules) {
            rules.addAll(list)
        }
    }

    fun removeRule(rule: IDpTranslateRule): Boolean {
        synchronized(rules) {
            return rules.remove(rule)
        }
    }

    fun translate(
        entityId: String
        , dp: IDpParser<Any>
        , origin: String?
    ): String? {
        // The entity's hash is passed as the id. DeviceTempUnitTranslator takes that value as a
        // cue to look the unit up again on every call.
        return translate(entityId, entityId.hashCode().toLong(), dp, origin)
    }

    fun translate(
        entityId: String
        , uniqueId: Long
        , dp: IDpParser<Any>
        , origin: String?
    ): String? {

        // Non-numeric dps come back as the given origin unchanged, and so do numeric dps that no
        // translator claims.
        if (dp !is INumDp) {
            return origin
        }

        val formala = getDpFormula(entityId, uniqueId, dp)
        if (formala != null) {
            // The value is cast to Number and truncated to Int before the rule sees it, so 23.7
            // becomes 23.
            return formala.translate(
                entityId,
                dp,
                (dp.value as Number).toInt()
            )
        }

        return origin
    }

    fun getDpFormula(
        entityId: String,
        dp: INumDp
    ): IDpTranslateRule? {
        return getDpFormula(entityId, entityId.hashCode().toLong(), dp)
    }

    @Suppress("UNCHECKED_CAST")
    fun getDpFormula(
        entityId: String,
        uniqueCode: Long,
        dp: INumDp
    ): IDpTranslateRule? {
        val service =
            serviceOf(AbsDeviceService::class)

        if (service != null) {
            val deviceParser = service.getParser(entityId.removeHomePrefix())
            if (deviceParser != null) {
                for (translator in translators) {
                    val parser = dp as IDpParser<Any>
                    val rule = translator.accept(entityId, uniqueCode, parser, rules, deviceParser)
                    if (rule != null) {
                        rule.translator = translator
                        return rule
                    }
                    if (!translator.proceed(entityId, parser)) {
                        break
                    }
                }
            }
        }
        // Null is also returned when the service or the entity's device parser is missing.
        return null
    }

}

private const val TAG = "DpTranslator"

fun translatorLog(msg: String) {
    L.i(TAG, msg)
}
