/*
 * Immutable triple of a device, one of its data points and a value, printed as "(devId - dpId -
 * dpValue)".
 */
package com.calverex.smart.thingappai.recommendationservice.model

data class TAAIActionDPDetail(
    val devId: String,
    val dpId: String,
    val dpValue: Any,
) {
    override fun toString(): String {
        return "($devId - $dpId - $dpValue)"
    }
}
