/*
 * Declares the abstract service for syncing AI to-do events with the calendar. It saves and
 * deletes event lists, checks and requests calendar permission, and registers or unregisters an
 * MQTT listener, with all behavior left to subclasses.
 */
package com.calverex.smart.calendar.api

import android.app.Activity
import android.content.Context
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.calendar.api.bean.EventBean

abstract class AbsAiTodoCalendarService : MicroService() {
    abstract fun saveAiToDoEvents(
        context: Context,
        calendarEventList: List<EventBean>,
        type: Int
    ): List<EventBean>

    abstract fun deleteCalendarEvent(
        context: Context,
        eventBeanList: List<EventBean>
    ): List<EventBean>

    /**
     * activity defaults to null, so callers without an Activity can still query permission status.
     */
    abstract fun fetchCalendarPermission(context: Context, activity: Activity? = null): CalendarPermissionStatus

    abstract fun jumpToSystemPermissionSettings(context: Context)

    abstract fun requestCalendarPermission(
        activity: Activity,
        onResult: (Boolean) -> Unit
    )

    abstract fun unregisterCalendarMqttListener()

    abstract fun registerCalendarMqttListener()
}
