/*
 * Integer codes for MQTT calendar operations: insert, update, delete, completed.
 */
package com.calverex.smart.calendar.api.bean

object CalendarMqttMessageType {
    const val INSERT = 0
    const val UPDATE = 1
    const val DELETE = 2
    const val COMPLETED = 3
}
