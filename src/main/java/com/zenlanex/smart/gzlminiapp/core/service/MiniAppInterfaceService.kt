package com.zenlanex.smart.gzlminiapp.core.service

import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppInterfaceService

/** Restarts a running mini-app through its relaunch; a mini-app that isn't running is left alone. */
class MiniAppInterfaceService : AbsMiniAppInterfaceService() {
    override fun restartMiniApp(miniAppId: String, extraId: String?) {
        GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId)?.relaunch()
    }
}
