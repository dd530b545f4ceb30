package com.zenlanex.smart.gzlminiapp.core.framework

/**
 * Which framework scripts are loaded ahead into a "ray" and a "default" environment.
 */
object GZLFrameworkConfig {

    class FrameworkPreloadConfig(val ray: List<String>?, val default: List<String>?)

    @Volatile
    var frameworkPreloadConfig: FrameworkPreloadConfig? = null
}
