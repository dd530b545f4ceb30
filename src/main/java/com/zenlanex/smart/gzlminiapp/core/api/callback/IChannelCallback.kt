package com.zenlanex.smart.gzlminiapp.core.api.callback

/**
 * The end of a container call made for a plugin.
 */
interface IChannelCallback {

    fun success(pluginResult: PluginResult)

    fun fail(pluginResult: PluginResult)
}
