/*
 * Camera toolbar icon that opens the multi-camera panel for the current home. It is shown only on
 * pads, or where intelligence is not supported.
 */
package com.calverex.smart.homepage.menu.item

import android.content.Context
import android.os.Bundle
import android.view.View
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.home.GuideParam
import com.calverex.smart.homepage.toolbar.R
import com.calverex.smart.intelligence.api.SmartServiceHelper
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon
import com.calverex.stencil.utils.PadUtil

class IpcMenuItem : ImageMenuItem("home_menu_ipc"){
    override fun provideImageRes(): Int {

        // Also sets the accessibility description as a side effect. This has an effect only after
        // provideView has assigned imageView, which is already the case when configView calls this
        // method.
        imageView?.let {
            val context = it.context
            it.contentDescription = provideContentDescription(context)
        }
        return ToolbarIcon.IPC.resId
    }

    override fun provideContentDescription(context: Context): String {

        return context.getString(R.string.ipc_setting_multi_view)
    }

    override fun canShow(): Boolean {
        return PadUtil.isPad() || !SmartServiceHelper.isSupportIntelligence()

    }

    override fun openDetailPage2(context: Context) {
        // A home id of 0 means there is no current home, so the tap does nothing.
        if (0L != getCurrentHomeId()) {
            val args = Bundle()
            args.putLong("homeId", getCurrentHomeId())
            UrlRouter.execute(
                UrlRouter.makeBuilder(
                    context,
                    "camera_mutli_panel"
                ).putExtras(args)
            )
        }
    }

    override fun provideGuideParam(view: View): GuideParam? {
        return GuideParam(
            "home_guide_ipc",
            view,
            index(),
            R.layout.home_guide_ipc
        )
    }

    /**
     * Also used as the guide index in provideGuideParam.
     */
    override fun index(): Int {
        return 2
    }
}
