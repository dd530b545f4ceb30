/*
 * Toolbar menu item that inflates its own icon-and-badge layout and shows an unread message count
 * pushed by AiHelper. provideView builds the views and then calls configView. configView sizes the
 * icon, attaches the count listener and asks for the unread count again whenever the device list
 * container goes from hidden to visible. A click routes to "customerService" and then tells
 * AiHelper to sync and record the page entry.
 */
package com.calverex.smart.homepage.menu.item

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleOwner
import com.calverex.dimencompat.R
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.api.ui.IContainerVisibilityListener
import com.calverex.smart.homepage.aihelper.AiHelper
import com.calverex.smart.widget.ThingBadge

class AiHelperMenuItem : ImageMenuItem("ai_helper") {
    val absDeviceListService = serviceOf(AbsDeviceListService::class)

    /**
     * No drawable is supplied here because provideView inflates the icon from a layout.
     */
    override fun provideImageRes(): Int {
        return 0
    }

    @Volatile
    var badge1: ThingBadge? = null

    val eventListener = object : AiHelper.AIHelpMsgListener {
        override fun onMsgCount(count: Int) {
            L.i("AiHelp", "toolbar count:${count} ")
            // The badge is null until provideView runs, so counts that arrive earlier are ignored.
            badge1?.apply {
                if (count > 0) {
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }

                // For example, a count of 3 shows "3", while 0 or a negative count hides the badge
                // and clears its text.
                text = if (count <= 0) {
                    ""
                } else {
                    count.toString()
                }
            }
        }
    }

    fun configView(context: Context, imageView: ImageView, badge1: ThingBadge) {
        imageView.layoutParams.apply {
            width = context.resources.getDimensionPixelSize(R.dimen.thing_dp_80)
            height = context.resources.getDimensionPixelSize(R.dimen.thing_dp_32)
        }
        badge1.text = ""

        // lastVisible holds the previous report, so false→true fetches the unread count but
        // true→true and true→false do not.
        absDeviceListService?.registerContainerVisibilityListener(object : IContainerVisibilityListener {
            override fun onVisibilityChanged(visible: Boolean) {
                if (visible && !lastVisible) {
                    AiHelper.fetchUnreadCount()
                }
                lastVisible = visible
            }
        })

        // eventListener is a single instance per item, so AiHelper always receives the same object
        // from this item.
        AiHelper.addListener(eventListener)
        AiHelper.getPrivacySwitchStatus()
    }

    override fun canShow(): Boolean {
        return true
    }

    override fun defaultVisibility(): Int {
        return View.VISIBLE
    }

    override fun resetVisibility() {
        // Do nothing
    }

    override fun provideView(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        parent: Toolbar
    ): View {
        val rootView =
            LayoutInflater.from(context)
                .inflate(com.calverex.smart.homepage.toolbar.R.layout.home_menu_aihelp_item, parent, false)

        val ivIcon = rootView.findViewById<ImageView>(com.calverex.smart.homepage.toolbar.R.id.iv_icon)
        // Assigned before configView, which reads it back with !!.
        imageView = ivIcon

        badge1 = rootView.findViewById(com.calverex.smart.homepage.toolbar.R.id.badge)
        rootView.setOnClickListener(provideClickListener(context, lifecycleOwner))

        // Both were looked up just above, so !! throws if the layout has no iv_icon or badge view.
        configView(context, imageView!!, badge1!!)
        return rootView
    }

    /**
     * Starts false, so the first visible report triggers a fetch.
     */
    var lastVisible = false

    override fun checkVisibility(bundle: Bundle?) {
        super.checkVisibility(bundle)
    }

    /**
     * Navigation is started before AiHelper is told to sync and to record the page entry.
     */
    override fun openDetailPage2(context: Context) {
        UrlRouter.execute(UrlRouter.makeBuilder(context, "customerService"))
        AiHelper.syncInfo()
        AiHelper.enterAIHelpPage()
    }

    override fun index(): Int = 1

}
