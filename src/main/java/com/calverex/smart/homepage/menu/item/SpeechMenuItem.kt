/*
 * The voice toolbar entry. Its visibility and default visibility come from a
 * RoleAwareVisibleDataSource, and any other source type means hidden. Building its view adds a
 * SpeechChecker to the owner's lifecycle so the assistant guide check runs on each resume. A tap
 * records stat events and routes to the old speech page. The icon tint depends on whether the
 * assistant guide service reports willDeprecated.
 */
package com.calverex.smart.homepage.menu.item

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.ext.getActivity
import com.calverex.smart.homepage.menu.api.AbsHomeMenuService
import com.calverex.smart.homepage.toolbar.R
import com.calverex.smart.homepage.toolbar.util.StatUtil
import com.calverex.smart.speech.api.AbsThingAssisantGuideService
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.toolbar.ToolbarIcon

class SpeechMenuItem : ImageMenuItem(OBSERVER_NAME) {

    override fun provideImageRes(): Int = ToolbarIcon.VOICE.resId

    override fun defaultVisibility(): Int {
        // getDataSource throws if no source was set. A source of another type gives GONE.
        return (getDataSource() as? RoleAwareVisibleDataSource)?.visible() ?: View.GONE
    }

    override fun provideView(context: Context, owner: LifecycleOwner, parent: Toolbar): View {
        // Throws if the context has no activity. Each call adds another checker to the lifecycle.
        owner.lifecycle.addObserver(SpeechChecker(context.getActivity()!!))
        return super.provideView(context, owner, parent)
    }

    override fun provideContentDescription(context: Context): String {
        return context.getString(R.string.thing_shortcut_voice)
    }

    override fun canShow(): Boolean {
        // A source of another type means the entry is not shown.
        return (getDataSource() as? RoleAwareVisibleDataSource)?.canShow() ?: false
    }

    /**
     * The stat events are recorded even when the menu service is missing and the route call is
     * skipped.
     */
    override fun openDetailPage2(context: Context) {
        StatUtil.setStatEvent("d077b17f40473eecb363881a6404faec")
        StatUtil.setStatEvent("44roGFQqs6YEKgldNr01u")
        serviceOf<AbsHomeMenuService>()?.routeToOldSpeech(context)
        StatUtil.setStatEvent("thing_tfhq3wcwtbj4yqqbd1lxemvv9wlz0k4r", HashMap<String, String>().also {
            it["source"] = "home"
        })

    }


    override fun index(): Int {
        return 1
    }

    override fun configView(context: Context, imageMenu: ImageView) {
        super.configView(context, imageMenu)
        serviceOf<AbsThingAssisantGuideService>()?.let {
            // SRC_IN paints the tint only where the icon is opaque. The other branch uses
            // SRC_ATOP, and with no guide service neither tint is applied here.
            if (it.willDeprecated()) {
                imageMenu.setColorFilter(
                    ThingTheme.getColor(context, com.calverex.smart.theme.R.color.thing_theme_color_b2_n4),
                    PorterDuff.Mode.SRC_IN
                )
            } else {
                imageMenu.setColorFilter(
                    ThingTheme.getColor(context, com.calverex.smart.theme.R.color.thing_theme_color_b1_n1),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }
        // Set after super.configView, so this value replaces any description that call set.
        imageMenu.contentDescription = provideContentDescription(context)
    }

    companion object {
        private const val OBSERVER_NAME = "home_menu_speech"
    }
}
