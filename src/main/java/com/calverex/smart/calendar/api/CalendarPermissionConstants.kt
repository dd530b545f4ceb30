/*
 * String keys that name which calendar permission is missing: all, read, or write.
 */
package com.calverex.smart.calendar.api

object CalendarPermissionConstants {
    /**
     * 缺少全部日历权限
     */
    const val ALL_CALENDAR = "ALL_CALENDAR"

    /**
     * 缺少全部读日历权限
     */
    const val READ_CALENDAR = "READ_CALENDAR"

    /**
     * 缺少全部写入日历权限
     */
    const val WRITE_CALENDAR = "WRITE_CALENDAR"
}
