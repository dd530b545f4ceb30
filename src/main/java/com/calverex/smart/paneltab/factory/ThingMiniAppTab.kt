/*
 * Creates a hybrid container tab for a client id by asking the mini app mix fragment service for a
 * mix fragment and wrapping it as an IContainerFragment.
 */
package com.calverex.smart.paneltab.factory

import android.os.Bundle
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppMixFragmentService
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.paneltab.api.IContainerFragment
import com.calverex.smart.paneltab.api.IHybirdContainerTabFragment
import com.calverex.smart.paneltab.api.IPanelTabFragLifecycle

class ThingMiniAppTab : IHybirdContainerTabFragment {

    override fun createOrGetPanelFragment(
        clientId: String,
        params: Bundle?,
        lifecycle: IPanelTabFragLifecycle?
    ): IContainerFragment? {

        // A missing service is the only case that returns null; otherwise params defaults to an
        // empty Bundle and the lambda forwards to onRenderSuccess when lifecycle is given.
        val miniAppService = MicroServiceManager.getInstance().findServiceByInterface<AbsMiniAppMixFragmentService>(
            AbsMiniAppMixFragmentService::class.java.name
        ) ?: return null

        val miniAppMixFragment = miniAppService.createMixFragment(
            clientId,
            params ?: Bundle()
        ) {
            lifecycle?.onRenderSuccess()
        }
        
        return ThingMiniAppTabCreateOrGetPanelFragment1(miniAppMixFragment)
    }

}
