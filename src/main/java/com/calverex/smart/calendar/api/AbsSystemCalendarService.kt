/*
 * Declares the abstract service for the device calendar: checking and requesting permission,
 * creating a calendar account, and saving, updating, completing or deleting events. Its event
 * methods mirror ISystemCalendarClient but take a Context explicitly, and getClient returns a
 * client for a given Context.
 */
package com.calverex.smart.calendar.api

import android.app.Activity
import android.content.Context
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.calendar.api.bean.CalendarBean
import com.calverex.smart.calendar.api.bean.EventBean

abstract class AbsSystemCalendarService : MicroService() {
    abstract fun fetchCalendarPermission(context: Context, activity: Activity? = null): CalendarPermissionStatus

    abstract fun jumpToSystemPermissionSettings(context: Context)

    abstract fun registerCalendarAuthorization(
        activity: Activity,
        onResult: (Boolean) -> Unit
    )

    abstract fun getClient(context: Context): ISystemCalendarClient

    abstract fun createCalendarAccount(
        context: Context,
        calendarName: String,
        calendarColor: Int
    ): CalendarBean

    /**
     * Event writes name the target calendar through a CalendarBean, such as the one
     * createCalendarAccount returns.
     */
    abstract fun saveCalendarEvents(
        context: Context,
        calendarBean: CalendarBean,
        calendarEventList: List<EventBean>
    ): List<EventBean>

    abstract fun updateCalendarEvents(
        context: Context,
        calendarBean: CalendarBean,
        calendarEventList: List<EventBean>
    ): List<EventBean>

    abstract fun deleteCalendarEvent(context: Context, eventBean: EventBean): Boolean

    abstract fun completedEvents(
        context: Context,
        calendarBean: CalendarBean,
        calendarEventList: List<EventBean>
    ): List<EventBean>
}
