package com.zenlanex.smart.gzlminiapp.core.api.callback

/**
 * The answer of a container call to a plugin: a code (0 for success), a message and any data.
 */
class PluginResult @JvmOverloads constructor(val code: Int = 0, val msg: String? = null, val data: Any? = null)
