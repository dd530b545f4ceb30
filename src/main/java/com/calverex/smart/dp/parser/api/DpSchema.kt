package com.calverex.smart.dp.parser.api

/**
 * One data point of a product's schema: its id, code, type ("bool", "value", "enum", "string"),
 * access mode ("rw", "ro", "wr") and the type's property (unit, min, max, step, scale, range).
 */
class DpSchema(
    val id: String,
    val code: String,
    val schemaType: String,
    val mode: String,
    val property: Map<String, Any?>
)

/** The standard code a product maps a data point to. */
class DpStandardSchema(val standardCode: String?)
