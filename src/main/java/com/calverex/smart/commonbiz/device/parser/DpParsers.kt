/*
 * Wraps one schema entry and its reported value per data point. The base class derives id, type,
 * title, icon and the command JSON from the DpSchema. Each subclass adds how its value is shown
 * and which value type getCommands takes. Every command is a JSON object with the data point's
 * code as its one key.
 */
package com.calverex.smart.commonbiz.device.parser

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.dp.parser.api.DpSchema
import com.calverex.smart.dp.parser.api.DpStandardSchema
import com.calverex.smart.dp.parser.api.IBoolDp
import com.calverex.smart.dp.parser.api.IDpParser
import com.calverex.smart.dp.parser.api.IEnumDp
import com.calverex.smart.dp.parser.api.ILightDp
import com.calverex.smart.dp.parser.api.INumDp
import com.calverex.smart.dp.parser.api.IStringDp
import kotlin.math.pow

/**
 * A data point of a device read from its product schema entry and its last reported value; the
 * dps JSON of a command is keyed by the data point's code.
 */
abstract class BaseDpParser<T>(
    final override val schema: DpSchema,
    final override val value: T,
    val name: String?
) : IDpParser<T> {

    override val dpId: String
        get() = schema.id

    override val type: String
        get() = schema.schemaType

    override val dpShowType: String
        get() = schema.schemaType

    override val standardSchema: DpStandardSchema?
        get() = DpStandardSchema(schema.code)

    /**
     * Falls back to the code when the schema gives no name.
     */
    override val displayTitle: String?
        get() = name ?: schema.code

    override val displayStatusForQuickOp: String?
        get() = displayStatus

    /**
     * Null when the property JSON has no string under "iconname".
     */
    override val iconFont: String?
        get() = schema.property["iconname"] as? String

    /**
     * For code "switch_1" and value true this gives {"switch_1":true}.
     */
    protected fun command(value: Any?): String = JSONObject().fluentPut(schema.code, value).toJSONString()
}

class BoolDpParser(schema: DpSchema, value: Boolean, name: String?) : BaseDpParser<Boolean>(schema, value, name), IBoolDp {

    override val displayStatus: String
        get() = if (value) "On" else "Off"

    override fun getCommands(value: Boolean): String = command(value)
}

class NumDpParser(schema: DpSchema, value: Any, name: String?) : BaseDpParser<Any>(schema, value, name), INumDp {

    /**
     * A missing or non-numeric scale, min or max reads as 0.
     */
    private val scale: Int
        get() = (schema.property["scale"] as? Number)?.toInt() ?: 0

    override val unit: String
        get() = schema.property["unit"] as? String ?: ""

    override val min: Int
        get() = (schema.property["min"] as? Number)?.toInt() ?: 0

    override val max: Int
        get() = (schema.property["max"] as? Number)?.toInt() ?: 0

    /** The value divided by 10^scale, with the unit. */
    override val displayStatus: String
        get() {
            // A non-numeric value shows as 0. Value 235 with scale 1 and unit "°C" gives "23.5°C";
            // with scale 0, a value of 23.7 is cut to "23".
            val number = (value as? Number)?.toDouble() ?: 0.0
            val shown = if (scale == 0) number.toLong().toString() else (number / 10.0.pow(scale)).toString()
            return shown + unit
        }

    /**
     * The integer is sent as given; scale is not applied here.
     */
    override fun getCommands(value: Int): String = command(value)
}

class EnumDpParser(schema: DpSchema, value: String, name: String?) : BaseDpParser<String>(schema, value, name), IEnumDp {

    @Suppress("UNCHECKED_CAST")
    override val range: List<String>
        get() = (schema.property["range"] as? List<Any?>)?.map { it.toString() } ?: emptyList()

    override val displayStatus: String
        get() = value

    override fun getCommands(value: String): String = command(value)
}

open class StringDpParser(schema: DpSchema, value: String, name: String?) : BaseDpParser<String>(schema, value, name), IStringDp {

    override val displayStatus: String
        get() = value

    override fun getCommands(value: String): String = command(value)
}

/**
 * A colour data point: hue (0-360), saturation and value (0-1000), each as 4 hex digits.
 */
class LightDpParser(schema: DpSchema, value: String, name: String?) : StringDpParser(schema, value, name), ILightDp {

    /**
     * Hue is truncated, saturation is scaled by 1000 and valueHSV is used as given; missing array
     * items read as 0. For example, [120f, 0.5f] with 1000 gives "007801f403e8".
     */
    override fun getStringColorHSV(pointHSV: FloatArray, valueHSV: Int): String {
        val hue = pointHSV.getOrElse(0) { 0f }.toInt()
        val saturation = (pointHSV.getOrElse(1) { 0f } * 1000).toInt()
        return String.format("%04x%04x%04x", hue, saturation, valueHSV)
    }
}
