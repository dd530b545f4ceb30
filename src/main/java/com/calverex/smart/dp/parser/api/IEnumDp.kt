/*
 * An enum data point; card taps step through range in order and wrap around.
 */
package com.calverex.smart.dp.parser.api

interface IEnumDp : IDpParser<String> {

    val range: List<String>

    fun getCommands(value: String): String
}
