/*
 * Describes a calendar; calendarId defaults to null, while title and color are required.
 */
package com.calverex.smart.calendar.api.bean

data class CalendarBean(
    val calendarId: String? = null,
    val title: String,
    val color: String
)
