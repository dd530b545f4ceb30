package com.calverex.smart.dp.extended.bean

/**
 * One point of a dp's display curve: the dp value and the value shown for it.
 */
data class DpKeyPoint(
    val originalValue: Double,
    val displayValue: Double,
)
