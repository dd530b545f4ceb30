package com.zenlanex.smart.gzlminiapp.core.tangram

/**
 * Switches that turn container features off in a release.
 */
object GZLMiniAppReleaseRule {

    @Volatile
    var rnBridgeClosed: Boolean = false

    @JvmStatic
    fun closeRNBridge(): Boolean = rnBridgeClosed

    /** The time (ms) a mini-app's first page ignores back while it loads; null for the default. */
    @Volatile
    var homePageHoldTime: Long? = null

    @JvmStatic
    fun getHomePageHoldTime(defaultTime: Long): Long? = homePageHoldTime ?: defaultTime
}
