package com.calverex.smart.commonbiz.device.parser

import com.alibaba.fastjson.JSON
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.dp.parser.api.DpSchema
import com.calverex.smart.dp.parser.api.IBoolDp
import com.calverex.smart.dp.parser.api.IDeviceDpParser
import com.calverex.smart.dp.parser.api.IDpParser
import com.calverex.smart.dp.parser.api.ISwitchDp

/**
 * The data points of one device from its product schema (each entry's property JSON holds its
 * type, access mode, name and the type's unit, min, max, scale or range) and its reported values
 * (by code). Switches
 * are the bool points whose code starts with "switch"; the other writable points are operable,
 * the read-only ones are readings.
 */
class DeviceDpParser(schema: Collection<SchemaBean>?, dps: Map<String, Any?>?) : IDeviceDpParser {

    @Suppress("UNCHECKED_CAST")
    override val allDp: List<IDpParser<Any>> = (schema ?: emptyList()).sortedBy { it.id.toIntOrNull() ?: 0 }.mapNotNull { entry ->
        val property: Map<String, Any?> = entry.property?.let { JSON.parseObject(it) } ?: emptyMap()
        val dpSchema = DpSchema(
            id = entry.id ?: return@mapNotNull null,
            code = entry.code ?: return@mapNotNull null,
            schemaType = property["type"]?.toString() ?: "string",
            mode = property["mode"]?.toString() ?: "rw",
            property = property
        )
        val name = property["name"] as? String
        val value = dps?.get(dpSchema.code)
        val parser: IDpParser<*> = when (dpSchema.schemaType) {
            "bool" -> BoolDpParser(dpSchema, value == true, name)
            "value" -> NumDpParser(dpSchema, (value as? Number) ?: 0, name)
            "enum" -> EnumDpParser(dpSchema, value?.toString() ?: "", name)
            else -> if (dpSchema.code.startsWith("colour_data")) {
                LightDpParser(dpSchema, value?.toString() ?: "", name)
            } else {
                StringDpParser(dpSchema, value?.toString() ?: "", name)
            }
        }
        parser as IDpParser<Any>
    }

    private val switches: List<IDpParser<Any>> =
        allDp.filter { it is IBoolDp && it.schema.code.startsWith("switch") && it.schema.mode != "ro" }

    override val operableDp: List<IDpParser<*>> =
        allDp.filter { it.schema.mode != "ro" && !switches.contains(it) }

    override val displayDp: List<IDpParser<*>> = allDp.filter { it.schema.mode == "ro" }

    override val switchDp: ISwitchDp? = if (switches.isEmpty()) null else object : ISwitchDp {
        override val switchStatus: Int = if (switches.any { it.value == true }) 1 else 0
        override val switchType: Int = switches.size
        override val switchDpIds: List<String> = switches.map { it.dpId }
    }
}
