/*
 * MQTT calendar message with an int type plus optional gid, event data and terminalId.
 */
package com.calverex.smart.calendar.api.bean

data class CalendarMqttMessageBean(
    val type: Int,
    val gid: String? = null,
    val data: EventMqttMessageDataBean? = null,
    val terminalId: String? = null,
)
