package com.zenlanex.smart.gzlminiapp.core.api.debug

/**
 * A page that runs the debug kit's scripts in the mini-app's service.
 */
interface IDebugKitSpec {

    fun evaluateScript(script: String?)
}
