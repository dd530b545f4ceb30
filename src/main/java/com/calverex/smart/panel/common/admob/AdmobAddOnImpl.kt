/*
 * In a panel environment, this looks up the AdMob mini-app service when the add-on is created,
 * asks it for panel info when the arguments carry a pid, and tells it to exit the panel on
 * destroy. Outside a panel, every hook does nothing except let entry proceed. The isPanel flag and
 * the service reference are the state shared between creation and destruction.
 */
package com.calverex.smart.panel.common.admob

import android.os.Bundle
import com.calverex.smart.advertisement.admob.api.AbsAdMobMiniAppService
import com.calverex.smart.api.MicroContext
import com.calverex.smart.panel.common.ai.MiniAppArgsParser
import com.calverex.smart.panel.common.api.addon.AddOnBinding
import com.calverex.smart.panel.common.api.addon.AddOnStartFlow
import com.calverex.smart.panel.common.api.addon.PanelAddOn

class AdmobAddOnImpl : PanelAddOn {

    private var isPanel = false

    private var service: AbsAdMobMiniAppService? = null

    override fun onCreateAddOn(addOnBinding: AddOnBinding, properties: Bundle) {
        isPanel = addOnBinding.env.isPanel
        if (isPanel) {
            // If the lookup fails, the method returns early and service stays null, so
            // onDestroyAddOn skips exitPanel.
            val service = findMiniAppService() ?: return
            this.service = service
            val args = MiniAppArgsParser(addOnBinding.arguments)
            args.pid?.let { this.service?.queryPanelInfo(it) }
        }
    }

    override fun onEnter(addOnBinding: AddOnBinding, startFlow: AddOnStartFlow) {
        startFlow.proceed()
    }

    override fun onDestroyAddOn() {
        if (isPanel) {
            service?.exitPanel()
            service = null
        }
    }

    /**
     * Any exception thrown by the service lookup is swallowed and reported as null, the same as a
     * missing service.
     */
    private fun findMiniAppService(): AbsAdMobMiniAppService? {
        return try {
            MicroContext.findServiceByInterface<AbsAdMobMiniAppService>(
                AbsAdMobMiniAppService::class.java.name
            )
        } catch (e: Exception) {
            null
        }
    }

    override fun onEnvPropertiesChanged(propKey: String, propValue: Any?) {

    }

    override fun onExit(addOnBinding: AddOnBinding) {

    }
}
