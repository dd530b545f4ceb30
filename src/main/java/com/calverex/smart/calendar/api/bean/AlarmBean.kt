/*
 * Alarm data with a required Long date; location, coordinates, email, sound name and URL are
 * optional.
 */
package com.calverex.smart.calendar.api.bean

data class AlarmBean(
    val date: Long,
    val location: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val emailAddress: String? = null,
    val soundName: String? = null,
    val url: String? = null,
)
