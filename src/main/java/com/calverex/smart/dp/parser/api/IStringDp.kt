/*
 * Parses string data points and turns a value into its command string.
 */
package com.calverex.smart.dp.parser.api

interface IStringDp : IDpParser<String> {

    fun getCommands(value: String): String
}
