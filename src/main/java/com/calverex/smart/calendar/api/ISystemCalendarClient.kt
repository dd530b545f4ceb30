/*
 * Calendar client whose methods take no Context, unlike AbsSystemCalendarService. Batch methods
 * accept nullable lists and return List<EventBean>, delete reports success as a Boolean, and
 * getEventById looks up one event by its string id.
 */
package com.calverex.smart.calendar.api

import com.calverex.smart.calendar.api.bean.CalendarBean
import com.calverex.smart.calendar.api.bean.EventBean

interface ISystemCalendarClient {
    fun saveCalendarEvents(calendarBean: CalendarBean, calendarEventList: List<EventBean>?): List<EventBean>

    fun updateCalendarEvents(calendarBean: CalendarBean?, calendarEventList: List<EventBean>?): List<EventBean>

    fun deleteCalendarEvent(event: EventBean): Boolean

    fun completedEvents(calendarBean: CalendarBean?, calendarEventList: List<EventBean>?): List<EventBean>

    fun createCalendarAccount(calendarName: String, calendarColor: Int): CalendarBean

    fun getEventById(eventId: String): EventBean
}
