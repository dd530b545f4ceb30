package com.zenlanex.smart.gzlminiapp.core.track

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp

/**
 * Steps of a mini-app's start, in the container's trace.
 */
object StartStepTrack {

    @JvmStatic
    fun miniAppPackageReady(miniApp: MiniApp?) {
        GZLMiniAppTrackUtils.traceEvent("package_ready", miniApp)
    }

    @JvmStatic
    fun miniAppFirstScreenRender(miniApp: MiniApp?) {
        GZLMiniAppTrackUtils.traceEvent("first_screen_render", miniApp)
    }
}
