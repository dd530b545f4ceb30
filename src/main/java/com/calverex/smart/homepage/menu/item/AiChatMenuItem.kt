/*
 * Toolbar menu item that shows an AI chat icon and opens the AI chat page on click. The icon
 * depends on a persisted "ever clicked" flag: one drawable is shown until the first click, which
 * sets the flag and swaps the icon at once. Visibility comes from the data source only when it is
 * a RoleAwareVisibleDataSource.
 */
package com.calverex.smart.homepage.menu.item

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.menu.api.AbsHomeMenuService
import com.calverex.smart.homepage.toolbar.R

class AiChatMenuItem : ImageMenuItem("home_menu_ai_chat") {

    override fun provideImageRes(): Int {
        return if (ThingSecurityPreferenceGlobalUtil.getBoolean("ai_chat_ever_clicked")) {
            R.drawable.ic_menu_ai_chat
        } else {
            R.drawable.home_toolbar_ic_ai_chat
        }
    }

    override fun configView(context: Context, imageView: ImageView) {
        imageView.contentDescription = context.getString(R.string.vo_ai_assistant)
        imageView.setImageResource(provideImageRes())
    }

    override fun canShow(): Boolean {
        // The safe cast makes any other data source, or none, count as not showable.
        return (getDataSource() as? RoleAwareVisibleDataSource)?.canShow() == true
    }

    override fun defaultVisibility(): Int {
        return (getDataSource() as? RoleAwareVisibleDataSource)?.visible() ?: View.GONE
    }

    override fun resetVisibility() {
        // Do nothing
    }

    override fun openDetailPage2(context: Context) {
        ThingSecurityPreferenceGlobalUtil.set("ai_chat_ever_clicked", true)
        // Swaps the icon immediately instead of waiting for configView to call provideImageRes
        // again.
        imageView?.setImageResource(R.drawable.ic_menu_ai_chat)
        // Navigate to the AI chat page
        serviceOf(AbsHomeMenuService::class)?.routeToAiChat(context)
    }

    override fun index(): Int = 1

}
