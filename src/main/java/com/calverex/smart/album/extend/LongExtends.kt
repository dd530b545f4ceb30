/*
 * Turns a millisecond duration, with null counting as zero, into clock text. One function uses a
 * UTC date formatter; the other splits the value into hours, minutes and seconds and rounds
 * leftover milliseconds up.
 */
package com.calverex.smart.album.extend

import java.text.SimpleDateFormat
import java.util.TimeZone

fun Long?.parseDuration24(): String {
    val millisecond = this ?: 0L
    val format = if (millisecond > (60 * 60 * 1000)) "HH:mm:ss" else "mm:ss"
    val simpleDateFormat = SimpleDateFormat(format)
    // UTC stops the device time zone from shifting the duration, and fractional seconds are
    // dropped.
    simpleDateFormat.timeZone = TimeZone.getTimeZone("GMT+00:00")

    return simpleDateFormat.format(millisecond)
}

fun Long?.parseDuration(): String {
    val millisecond = this ?: 0

    if (millisecond == 0L) {
        return "00:00"
    }

    var hours = (millisecond / (1000 * 60 * 60)).toInt()
    var minutes = (millisecond - hours * (1000 * 60 * 60)) / (1000 * 60)
    val rest = millisecond - hours * (1000 * 60 * 60) - minutes * (1000 * 60)
    var seconds = rest / 1000

    // Round up any remaining milliseconds to the next second
    if (rest % 1000 > 0) {
        // Example: 59,500 ms gives 59 seconds with 500 left over, so the carry resets seconds and
        // yields "01:00". 3,661,500 ms gives "1:01:02", and hours are never zero-padded.
        when {
            seconds < 59 -> seconds++
            minutes < 59 -> {
                seconds = 0
                ++minutes
            }

            else -> {
                seconds = 0
                minutes = 0
                ++hours
            }
        }
    }


    val str = StringBuilder()

    if (hours > 0) {
        str.append(hours).append(":")
    }

    str.append(
        if (minutes >= 10) minutes else {
            "0${minutes}"
        }
    ).append(":")

    str.append(
        if (seconds >= 10) seconds else {
            "0${seconds}"
        }
    )

    return str.toString()
}
