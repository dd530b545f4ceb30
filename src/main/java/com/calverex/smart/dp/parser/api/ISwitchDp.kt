package com.calverex.smart.dp.parser.api

/**
 * The switch data points of a device card.
 */
interface ISwitchDp {

    /** 1 when any switch is on, 0 when all are off. */
    val switchStatus: Int

    /** How many switch data points the card toggles (1 for one). */
    val switchType: Int

    val switchDpIds: List<String>
}
