package com.calverex.smart.calendar.api.bean

/**
 * How a calendar event repeats (the MQTT to-do's repeatType codes 0 to 6, in this order).
 */
enum class RepeatType {
    None,
    Daily,
    Weekly,
    MonthlyCurrentWeek,
    Monthly,
    Yearly,
    Weekday
}
