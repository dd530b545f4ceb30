package com.calverex.smart.dp.extended

import com.calverex.smart.dp.extended.bean.DpTranslateRule

/**
 * Hears the extended display rules of a device or group change.
 */
interface RuleChangeCallback {

    fun onRuleChanged(bizId: String, newRule: DpTranslateRule?, oldRule: DpTranslateRule?)

    /** The rules of [bizId] are all known now. */
    fun onComplete(bizId: String)
}
