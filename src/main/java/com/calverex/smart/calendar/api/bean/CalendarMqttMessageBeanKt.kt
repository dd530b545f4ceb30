/*
 * Converts MQTT to-do payloads into EventBean lists and maps numeric repeat codes to RepeatType.
 * JvmName fixes the Java class name for these top-level functions.
 */
@file:JvmName("CalendarMqttMessageBeanKt")

package com.calverex.smart.calendar.api.bean

fun CalendarMqttMessageBean.getEventBean(): List<EventBean> {
    val todos = data?.todos
    if (todos.isNullOrEmpty()) {
        return emptyList()
    }
    return todos.mapNotNull { todo ->
        if (todo.todoId.isNotEmpty()) {
            // The repeat flag is true for any nonzero repeatType, so a code of 7 gives true even
            // though it maps to RepeatType.None.
            EventBean(
                todo.todoId,
                todo.calendarEventId,
                todo.title,
                todo.taskTime,
                todo.endTaskTime,
                todo.timeType,
                todo.repeatType != 0,
                todo.getRecurrenceType(),
                todo.reminderMinutes,
                todo.remark,
                todo.miniAppUrl,
            )
        } else {
            null
        }
    }
}

fun EventMqttTodoBean.getRecurrenceType(): RepeatType {
    return when (repeatType) {
        0 -> RepeatType.None
        1 -> RepeatType.Daily
        2 -> RepeatType.Weekly
        3 -> RepeatType.MonthlyCurrentWeek
        4 -> RepeatType.Monthly
        5 -> RepeatType.Yearly
        6 -> RepeatType.Weekday
        else -> RepeatType.None
    }
}
