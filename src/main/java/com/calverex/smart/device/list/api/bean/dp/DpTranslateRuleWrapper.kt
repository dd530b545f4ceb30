package com.calverex.smart.device.list.api.bean.dp

import com.calverex.smart.device.list.api.data.IDpTranslator
import com.calverex.smart.device.list.api.dp.parser.IDpTranslateRule
import com.calverex.smart.dp.extended.bean.DpTranslateRule
import com.calverex.smart.dp.parser.api.INumDp

/**
 * An extended display rule as a translate rule of the device list; equal when the rules are.
 */
class DpTranslateRuleWrapper(val rule: DpTranslateRule) : IDpTranslateRule {

    override var translator: IDpTranslator? = null

    fun accept(entityId: String, code: String?): Boolean = rule.accept(entityId, code)

    override fun translate(entityId: String, dp: INumDp, value: Int): String? = rule.translate(value)

    override fun equals(other: Any?): Boolean = other is DpTranslateRuleWrapper && other.rule == rule

    override fun hashCode(): Int = rule.hashCode()
}
