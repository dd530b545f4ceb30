/*
 * Holds the one event ID from a check-in reminder query, null when absent.
 */
package com.calverex.smart.advertisement.admob.api.bean

import java.io.Serializable

data class CheckInReminderQueryResult(
    val eventId: String? = null
) : Serializable
