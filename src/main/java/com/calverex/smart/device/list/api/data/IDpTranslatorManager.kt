/*
 * Declares adding and removing translate rules and two kinds of lookup: one picks the rule for an
 * entity's data point, the other turns an origin string into text; each kind has an overload that
 * takes a unique id.
 */
package com.calverex.smart.device.list.api.data

import com.calverex.smart.device.list.api.dp.parser.IDpTranslateRule
import com.calverex.smart.dp.parser.api.IDpParser

/**
 * Translates numeric data points by the rules added here (unit conversions and the like).
 */
interface IDpTranslatorManager {

    /**
     * The collection itself may be null.
     */
    fun addDpTranslateRules(rules: Collection<IDpTranslateRule>?)

    fun removeDpTranslateRule(rule: IDpTranslateRule): Boolean

    fun getFormula(entityId: String, dp: IDpParser<Any>): IDpTranslateRule?

    fun getFormula(entityId: String, uniqueId: Long, dp: IDpParser<Any>): IDpTranslateRule?

    fun translate(entityId: String, dp: IDpParser<Any>, origin: String?): String?

    fun translate(entityId: String, uniqueId: Long, dp: IDpParser<Any>, origin: String?): String?
}
