package com.zenlanex.smart.gzlminiapp.core.utils

/**
 * Times of the current launch, for the performance window and tracking.
 */
class MiniAppPerformanceDataUtil private constructor() {

    @Volatile
    var miniAppLaunchStartTime: Long = 0

    companion object {
        @JvmStatic
        val instance = MiniAppPerformanceDataUtil()
    }
}
