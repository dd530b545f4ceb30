package com.zenlanex.smart.gzlminiapp.core.tangram

/**
 * Rules of the plugins (TTT) a container applies: whether files outside a mini-app's sandbox are
 * refused.
 */
class TTTRule {

    fun isFileSecurityEnabled(): Boolean = fileSecurityEnabled

    companion object {
        @Volatile
        @JvmStatic
        var fileSecurityEnabled: Boolean = true
    }
}
