package com.zenlanex.smart.gzlminiapp.open.api

import com.calverex.smart.api.service.MicroService

/**
 * What the container does for a running mini-app on another part's request.
 */
abstract class AbsMiniAppInterfaceService : MicroService() {
    /** The running mini-app goes back to its entry page. */
    abstract fun restartMiniApp(miniAppId: String, extraId: String?)
}
