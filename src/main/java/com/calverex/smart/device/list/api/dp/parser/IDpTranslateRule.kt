package com.calverex.smart.device.list.api.dp.parser

import com.calverex.smart.device.list.api.data.IDpTranslator
import com.calverex.smart.dp.parser.api.INumDp

/**
 * Turns a numeric data point's value into the text shown for it.
 */
interface IDpTranslateRule {

    /** The translator that picked this rule last. */
    var translator: IDpTranslator?

    fun translate(entityId: String, dp: INumDp, value: Int): String?
}
