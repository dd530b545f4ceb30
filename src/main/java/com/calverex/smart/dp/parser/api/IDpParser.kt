package com.calverex.smart.dp.parser.api

/**
 * One data point of a device with its current value, read for display and for commands.
 */
interface IDpParser<T> {

    val dpId: String

    /** The schema type: "bool", "value", "enum" or "string". */
    val type: String

    /** How the card shows it ("bool", "value", "enum", "string", "percent", …). */
    val dpShowType: String

    val schema: DpSchema

    val standardSchema: DpStandardSchema?

    val value: T

    val displayTitle: String?

    val displayStatus: String?

    /** The status shown on the card's quick-operation button. */
    val displayStatusForQuickOp: String?

    val iconFont: String?
}
