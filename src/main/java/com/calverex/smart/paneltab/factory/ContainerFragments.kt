package com.calverex.smart.paneltab.factory

import androidx.fragment.app.Fragment
import com.calverex.smart.paneltab.api.IContainerFragment

/** The mini-app panel page as a panel tab's page. */
internal class ThingMiniAppPanelTabCreateOrGetPanelFragment1(private val fragment: Fragment) : IContainerFragment {
    override fun getFragment(): Fragment = fragment
}

/** The mini app's page as an app tab's page. */
internal class ThingMiniAppTabCreateOrGetPanelFragment1(private val fragment: Fragment) : IContainerFragment {
    override fun getFragment(): Fragment = fragment
}
