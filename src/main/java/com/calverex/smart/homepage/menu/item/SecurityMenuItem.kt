/*
 * The security toolbar entry. It is hidden on tablets and wherever the intelligence service is
 * supported, and it sits at toolbar index 4. Taps are forwarded only to a SecurityDataSource.
 * Whether it is enabled comes from the pack config flag, with a resource boolean as the fallback.
 */
package com.calverex.smart.homepage.menu.item

import android.content.Context
import android.view.View
import com.calverex.smart.common.ktx.getResBool
import com.calverex.smart.home.GuideParam
import com.calverex.smart.homepage.toolbar.R
import com.calverex.smart.intelligence.api.SmartServiceHelper
import com.calverex.smart.thingpackconfig.PackConfig
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon
import com.calverex.stencil.utils.PadUtil

class SecurityMenuItem : ImageMenuItem(OBSERVER_NAME) {
    override fun provideImageRes(): Int = ToolbarIcon.SECURITY.resId

    override fun canShow(): Boolean {
        // It shows only when both checks are false. For example, a phone without intelligence
        // support shows it, and a tablet never does.
        return !PadUtil.isPad() && !SmartServiceHelper.isSupportIntelligence()
    }

    override fun index(): Int {
        return 4
    }

    override fun openDetailPage2(context: Context) {
        getDataSource().let {
            // If the data source is of any other type, a tap has no effect. getDataSource throws
            // if setDataSource was never called.
            if (it is SecurityDataSource) {
                it.openDetailPage2(context)
            }
        }
    }

    override fun provideGuideParam(view: View): GuideParam = GuideParam(
        "home_guide_security",
        view,
        index(),
        R.layout.home_guide_security
    )

    override fun isEnabled(): Boolean =
        PackConfig.getBoolean("is_security_support", getResBool(R.bool.is_security_support))

    companion object {
        private const val OBSERVER_NAME = "home_menu_security"
    }
}
