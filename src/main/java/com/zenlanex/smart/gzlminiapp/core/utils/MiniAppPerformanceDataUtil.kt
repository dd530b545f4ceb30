package com.zenlanex.smart.gzlminiapp.core.utils

import android.content.Context
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog

/**
 * Times of the current launch, for the performance window and tracking: per mini-app its
 * prepare and launch-end times, and per page its render time from the JS.
 */
class MiniAppPerformanceDataUtil private constructor() {

    @Volatile
    var miniAppLaunchStartTime: Long = 0

    private val prepareTimes = HashMap<String?, Long>()
    private val launchEndTimes = HashMap<String?, Long>()
    private val renderTimes = HashMap<String?, Long>()

    @Synchronized
    fun setMiniAppPrepareTime(miniAppId: String?, time: Long) {
        prepareTimes[miniAppId] = time
    }

    @Synchronized
    fun setMiniAppLaunchEndTime(miniAppId: String?, time: Long) {
        launchEndTimes[miniAppId] = time
    }

    @Synchronized
    fun setMiniAppRendererTimeFromJS(key: String?, renderTime: Long) {
        renderTimes[key] = renderTime
    }

    @Synchronized
    fun setMiniAppLaunchTimeCache(miniAppId: String?, time: Long) {
        launchEndTimes[miniAppId] = time
    }

    @Synchronized
    fun setMiniAppPrepareTimeCache(miniAppId: String?, time: Long) {
        prepareTimes[miniAppId] = time
    }

    /** The page's numbers as they are now, for the performance window (count: its window's). */
    @Synchronized
    fun updateMiniAppPerformanceData(context: Context, miniAppId: String?, pagePath: String, count: Int) {
        val start = miniAppLaunchStartTime
        val prepare = prepareTimes[miniAppId] ?: 0L
        val end = launchEndTimes[miniAppId] ?: 0L
        GZLLog.d(
            "GZLPerformance", "$miniAppId $pagePath #$count prepare=${if (prepare > 0 && start > 0) prepare - start else 0}ms " +
                    "launch=${if (end > 0 && start > 0) end - start else 0}ms render=${renderTimes[miniAppId + pagePath] ?: 0}ms"
        )
    }

    companion object {
        @JvmStatic
        val instance = MiniAppPerformanceDataUtil()
    }
}
