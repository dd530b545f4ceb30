/*
 * Toolbar menu item for the election gateway, at index 3. It is hidden on pads and when
 * intelligence is supported, and it opens the link management route.
 */
package com.calverex.smart.homepage.menu.item

import android.content.Context
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.intelligence.api.SmartServiceHelper
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon
import com.calverex.stencil.utils.PadUtil

class GatewayMenuItem : ImageMenuItem("home_menu_gateway") {

    override fun provideImageRes(): Int = ToolbarIcon.ELECTION_GATEWAY.resId
    override fun index(): Int = 3

    override fun canShow(): Boolean {
        return !PadUtil.isPad() && !SmartServiceHelper.isSupportIntelligence()
    }

    override fun openDetailPage2(context: Context) {
        UrlRouter.execute(UrlRouter.makeBuilder(context, "galaxy_link_management"))
    }

    override fun provideView(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        parent: Toolbar
    ): View {
        // Each provideView call creates a new listener. Its lifecycle and device registrations
        // keep it alive, so the result does not need to be stored.
        GatewayDeviceListener(lifecycleOwner)
        return super.provideView(context, lifecycleOwner, parent)
    }

}
