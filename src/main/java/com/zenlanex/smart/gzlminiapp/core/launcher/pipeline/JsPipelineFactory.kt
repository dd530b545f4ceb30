package com.zenlanex.smart.gzlminiapp.core.launcher.pipeline

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp

/**
 * Makes the JS pipeline of a mini-app; once a first page has rendered, framework preloading (for
 * the next mini-app) may start.
 */
object JsPipelineFactory {

    @Volatile
    var preloadMayStart = false
        private set

    fun create(miniApp: MiniApp): JsPipeline = JsPipeline(miniApp)

    fun notifyPreloadMayStart() {
        preloadMayStart = true
    }
}
