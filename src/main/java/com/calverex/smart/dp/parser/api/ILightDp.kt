package com.calverex.smart.dp.parser.api

/**
 * A colour data point ("colour_data…"), written as hue, saturation and value.
 */
interface ILightDp : IStringDp {

    /** The colour string of the points [pointHSV] (hue, saturation) with brightness [valueHSV]. */
    fun getStringColorHSV(pointHSV: FloatArray, valueHSV: Int): String
}
