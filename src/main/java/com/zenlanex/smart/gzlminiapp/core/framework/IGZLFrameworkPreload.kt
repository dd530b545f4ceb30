package com.zenlanex.smart.gzlminiapp.core.framework

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp

/**
 * Framework environments made ahead of the mini-app that will take one.
 */
interface IGZLFrameworkPreload {
    fun preCreate()
    fun preInjectWebViewId(webViewId: String)
    fun clear()
    fun excludeScripts(miniApp: MiniApp): List<String>
}
