/*
 * Mutable record of one data point operation on a device: event time in milliseconds, the value
 * and type as strings, and optional nullable max and min doubles.
 */
package com.calverex.smart.thingappai.recommendationservice.model

internal class TAAIDPOperationLog {
    var eventTimeMs: Long = 0L
    var devId: String = ""
    var valueMax: Double? = null
    var valueMin: Double? = null
    var dpId: String = ""
    var dpValue: String = ""
    var dpType: String = ""
}
