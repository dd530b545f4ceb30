package com.zenlanex.smart.gzlminiapp.core.tangram

/**
 * Switches that turn container features off in a release.
 */
object GZLMiniAppReleaseRule {

    @Volatile
    var rnBridgeClosed: Boolean = false

    @JvmStatic
    fun closeRNBridge(): Boolean = rnBridgeClosed
}
