package com.zenlanex.smart.gzlminiapp.open.api

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.calverex.smart.api.service.MicroService

/**
 * Makes mini-app pages as fragments that other screens embed (device panel tabs, app tabs).
 */
abstract class AbsMiniAppMixFragmentService : MicroService() {

    /** The device's (or group's) mini-app panel; null when it can't be made. */
    abstract fun createPanelFragment(
        deviceId: String?,
        groupId: Long,
        bizClientId: String?,
        params: Bundle,
        onRenderSuccess: () -> Unit
    ): Fragment?

    /** The mini app's page. */
    abstract fun createMixFragment(clientId: String, params: Bundle, onRenderSuccess: () -> Unit): Fragment
}
