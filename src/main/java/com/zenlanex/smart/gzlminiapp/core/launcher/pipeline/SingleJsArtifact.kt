package com.zenlanex.smart.gzlminiapp.core.launcher.pipeline

/**
 * What a launch task produces: the scripts to load, in order.
 */
interface SingleJsArtifact {
    val loadable: List<JsLoadable>
}
