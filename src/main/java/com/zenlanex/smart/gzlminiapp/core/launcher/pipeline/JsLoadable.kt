package com.zenlanex.smart.gzlminiapp.core.launcher.pipeline

/**
 * One script that the launch pipeline loads into a mini-app's JS environment; name is the script
 * name the engine reports it under.
 */
interface JsLoadable {
    val name: String
}
