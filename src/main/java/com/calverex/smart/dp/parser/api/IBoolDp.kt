package com.calverex.smart.dp.parser.api

interface IBoolDp : IDpParser<Boolean> {

    /** The dps JSON that sets the data point to [value]. */
    fun getCommands(value: Boolean): String
}
