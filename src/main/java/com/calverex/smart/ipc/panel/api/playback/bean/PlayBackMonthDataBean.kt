package com.calverex.smart.ipc.panel.api.playback.bean

/**
 * A month query's result: the days with playback of every month asked so far (by month key), and
 * the dates of the month asked.
 */
class PlayBackMonthDataBean(
    val monthDataCache: Map<String, List<String>?>,
    val playBackDates: List<String>
)
