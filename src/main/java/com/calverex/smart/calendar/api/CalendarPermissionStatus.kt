package com.calverex.smart.calendar.api

/**
 * What fetchCalendarPermission finds; no file of the tree reads a member of it.
 */
class CalendarPermissionStatus
