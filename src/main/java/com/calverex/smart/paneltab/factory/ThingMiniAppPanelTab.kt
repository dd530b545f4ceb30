/*
 * Builds a panel tab by asking the mini app mix fragment service, found through
 * MicroServiceManager, for a panel fragment and wrapping it as an IContainerFragment; the reported
 * panel type is always SMART_MINIPG.
 */
package com.calverex.smart.paneltab.factory

import android.os.Bundle
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppMixFragmentService
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.paneltab.api.IContainerFragment
import com.calverex.smart.paneltab.api.IPanelTabFragLifecycle
import com.calverex.smart.paneltab.api.IPanelTabFragment
import com.calverex.smart.sdk.bean.UiInfo

/**
 *  小程序面板
 */
class ThingMiniAppPanelTab : IPanelTabFragment {

    override fun createOrGetPanelFragment(
        deviceId: String?,
        groupId: Long,
        uiInfo: UiInfo,
        params: Bundle?,
        lifecycle: IPanelTabFragLifecycle?
    ): IContainerFragment? {
        val miniAppService = MicroServiceManager.getInstance().findServiceByInterface<AbsMiniAppMixFragmentService>(
            AbsMiniAppMixFragmentService::class.java.name
        )

        // A missing service or a null fragment both make the method return null; a null params
        // becomes an empty Bundle, and the lambda calls onRenderSuccess only when lifecycle is not
        // null.
        val createPanelFragment = miniAppService?.createPanelFragment(
            deviceId, groupId, uiInfo.bizClientId, params ?: Bundle()
        ) {
           lifecycle?.onRenderSuccess()
        }
        val panelMixFragment = createPanelFragment ?: return null

        return ThingMiniAppPanelTabCreateOrGetPanelFragment1(panelMixFragment)
    }

    override fun getPanelType(deviceId: String?, groupId: Long): String {
        return "SMART_MINIPG"
    }

}
