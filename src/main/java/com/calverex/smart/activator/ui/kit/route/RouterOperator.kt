package com.calverex.smart.activator.ui.kit.route

import android.content.Context
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.activator.ui.kit.widgets.pairingassistant.PairingAssistantAgentBundle
import com.calverex.smart.activator.ui.kit.widgets.pairingassistant.PairingAssistantSource
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.thingpackconfig.PackConfig

/**
 * The activator's routes to other parts of the app.
 */
object RouterOperator {

    /** The AI assistant's router URL in the pack, the one the home menu opens. */
    private const val AI_ASSISTANT_ROUTER = "aiAssistant_router"

    private const val KEY_SOURCE = "source"

    /**
     * Opens the AI assistant with the pairing agent's bundle and the entry's source; false when the
     * pack names no assistant or no module takes its URL.
     */
    fun goToPairingAssistant(context: Context, source: PairingAssistantSource): Boolean {
        val url = PackConfig.staticValueString(AI_ASSISTANT_ROUTER, "")
        if (url.isEmpty()) {
            logw("PairingAssistant: the pack names no AI assistant router")
            return false
        }
        val bundle = PairingAssistantAgentBundle.build(source)
        bundle.putString(KEY_SOURCE, source.aiBundleSource)
        return UrlRouter.execute(context, url, bundle)
    }
}
