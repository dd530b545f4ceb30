/*
 * Integer codes for a to-do's time kind: none, all-day, or specified time.
 */
package com.calverex.smart.calendar.api.bean

object CalendarMqttTodoTimeType {
    const val NO_TIME = 0
    const val ALL_DAY = 1
    const val SPECIFIED_TIME = 2
}
