/*
 * Decides whether the speech toolbar entry appears, with an AI-chat variant and a classic variant
 * chosen by the constructor flag. canShow checks the menu service's AI assistant and navigation
 * flags. visible maps the variant's enable flag to VISIBLE or GONE. checkVisibility2 reports true
 * only when both agree.
 */
package com.calverex.smart.homepage.menu.item

import android.os.Bundle
import android.view.View
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.api.AbsHomeCustomToolbarService
import com.calverex.smart.homepage.api.log
import com.calverex.smart.homepage.menu.api.AbsHomeMenuService
import com.calverex.smart.homepage.menu.api.MenuVisibilityListener

class SpeechDataSource(private val ai: Boolean) : RoleAwareVisibleDataSource() {

    override fun canShow(): Boolean {
        var result = false
        if (ai) {
            // A missing service leaves aiEnabled null, which counts as not enabled, and show
            // defaults to true.
            val aiEnabled = serviceOf<AbsHomeMenuService>()?.isAiAssistantEnabled()
            val show = serviceOf<AbsHomeMenuService>()?.isAiShowInNav() ?: true
            // For example, aiEnabled true with show true gives false, while a missing service
            // gives true.
            result = aiEnabled != true && show
        } else {
            val aiEnabled = serviceOf<AbsHomeMenuService>()?.isAiAssistantEnabled()
            val show = serviceOf<AbsHomeMenuService>()?.isAiShowInNav() ?: true
             if(aiEnabled == true || !show){
                 result = false
             }else{
                 // Hidden when a custom toolbar menu is configured
                 val custom = serviceOf<AbsHomeCustomToolbarService>()?.hasCustomMenu()
                 // A missing toolbar service gives null, which counts as having no custom menu.
                 result = custom != true
             }
        }
        log(TAG,"AI_CHAT: $ai, canShow: $result")
        return result
    }

    override fun visible(): Int {
        var result = View.VISIBLE
        if (ai) {
            // Any result other than true hides the entry. The menu service must be registered, or
            // the !! throws.
            if (serviceOf<AbsHomeMenuService>()!!.isAiChatEnabled() != true) {
                result =  View.GONE
            }
        } else {
            if (serviceOf<AbsHomeMenuService>()!!.isOldSpeechEnabled() != true) {
                result =  View.GONE
            }
        }
        log(TAG,"AI_CHAT: $ai, visible: $result")
        return result
    }

    override fun checkVisibility2(
        currentHomeId: Long,
        bundle: Bundle?,
        visibilityListener: MenuVisibilityListener?
    ) {
        // The && short-circuits, so visible() and its !! only run when canShow() is true.
        visibilityListener?.visible(canShow() && visible() == View.VISIBLE)
    }

    companion object {
        private const val TAG = "SpeechDataSource"
    }
}
