package com.calverex.smart.calendar.api.bean

data class EventMqttTodoBean(
    val todoId: String,
    val title: String? = null,
    val taskTime: Long? = null,
    val endTaskTime: Long? = null,
    val startDate: String? = null,
    val startTime: String? = null,
    val endDate: String? = null,
    val endTime: String? = null,
    val timeType: Int? = null,
    val repeatType: Int = 0,
    val repeatRule: String? = null,
    val timeZoneId: String? = null,
    val reminderMinutes: Int? = null,
    val calendarEventId: String? = null,
    val remark: String? = null,
    val miniAppUrl: String? = null
)
