/*
 * Holds at most one DpTranslator, built from the first non-empty rule set, and delegates rule
 * lookup and value translation to it. The overloads without a uniqueId derive one from
 * entityId.hashCode() widened to Long. Until rules are added, translate returns origin unchanged,
 * getFormula returns null and removal returns false.
 */
package com.calverex.smart.device.list.data

import com.calverex.smart.device.list.api.data.IDpTranslatorManager
import com.calverex.smart.device.list.api.dp.parser.IDpTranslateRule
import com.calverex.smart.device.list.data.translator.DpTranslator
import com.calverex.smart.dp.parser.api.IDpParser
import com.calverex.smart.dp.parser.api.INumDp

class DpTranslatorManager : IDpTranslatorManager {

    private var translator : DpTranslator? = null

    override fun addDpTranslateRules(rules: Collection<IDpTranslateRule>?) {
        // Null or empty input is ignored, so a translator is never built without rules.
        if (rules.isNullOrEmpty()) return
        if (translator == null) {
            translator = DpTranslator(rules)
        } else {
            translator?.addRules(rules)
        }
    }

    override fun removeDpTranslateRule(rule: IDpTranslateRule): Boolean {
        return translator?.removeRule(rule) ?: false
    }

    override fun getFormula(entityId: String, dp: IDpParser<Any>): IDpTranslateRule? {
        // For example, entityId "abc" has hashCode 96354, so uniqueId is 96354L.
        return getFormula(entityId, entityId.hashCode().toLong(), dp)
    }

    override fun getFormula(entityId: String, uniqueId: Long, dp: IDpParser<Any>): IDpTranslateRule? {
        // Only numeric DPs can have a formula; any other parser returns null without consulting
        // the translator.
        if (dp !is INumDp) return null
        return translator?.getDpFormula(entityId, uniqueId, dp)
    }

    override fun translate(entityId: String, dp: IDpParser<Any>, origin: String?):String? {
        return translate(entityId, entityId.hashCode().toLong(), dp, origin)
    }

    override fun translate(entityId: String, uniqueId: Long, dp: IDpParser<Any>, origin: String?): String? {
        // Copied to a local so the null check and the call use the same instance; with no
        // translator, origin, including null, passes through.
        val translator = this.translator ?: return origin
        return translator.translate(entityId, uniqueId, dp, origin)
    }
}
