/*
 * A numeric data point with a unit, Int bounds and a command builder.
 */
package com.calverex.smart.dp.parser.api

interface INumDp : IDpParser<Any> {

    val unit: String

    val min: Int

    val max: Int

    fun getCommands(value: Int): String
}
