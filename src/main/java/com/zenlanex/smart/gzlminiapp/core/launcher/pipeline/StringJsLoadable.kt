package com.zenlanex.smart.gzlminiapp.core.launcher.pipeline

/**
 * A script made in memory.
 */
open class StringJsLoadable(
    override val name: String,
    val content: String
) : JsLoadable
