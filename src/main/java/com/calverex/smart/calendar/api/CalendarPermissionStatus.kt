package com.calverex.smart.calendar.api

/**
 * What fetchCalendarPermission finds: [missing] names the calendar permissions not granted, one of
 * the CalendarPermissionConstants keys, or is null when reading and writing are both granted.
 */
data class CalendarPermissionStatus(val missing: String? = null) {
    val isGranted: Boolean
        get() = missing == null
}
