package com.calverex.smart.dp.parser.api

/**
 * The data points of one device or group, as its card shows them.
 */
interface IDeviceDpParser {

    val allDp: List<IDpParser<Any>>

    /** The data points the card operates directly. */
    val operableDp: List<IDpParser<*>>

    /** The data points the card shows as readings. */
    val displayDp: List<IDpParser<*>>

    val switchDp: ISwitchDp?
}
