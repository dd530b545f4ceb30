/*
 * Counterpart of PrivacyShieldingCardController that inflates view_privacy_shielding_medium_card
 * with the same two-half behaviour: the left half requests false and the right half requests true
 * for the current home. Unless editMode is set, each tap vibrates, tracks an event and shows a
 * command-sent toast. Card clicks route to the card's link along with the home id, while binding
 * leaves the view untouched and reset does nothing.
 */
package com.calverex.smart.camera

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.tangram.utils.EventUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.adv.api.base.BaseViewController
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.api.ui.ICardActionController
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.ipc.panelmore.business.PanelMoreBusiness
import com.calverex.smart.ipc.panelmore.utils.VibrateUtls
import com.calverex.smart.uispecs.component.util.ViewUtil
import com.calverex.smart.utils.FamilyToastUtil

class PrivacyShieldingCardMediumController(
    controller: ICardActionController,
    editMode: Boolean,
    private val lifecycleOwner: LifecycleOwner
) : BaseViewController(
    12,
    R.layout.view_privacy_shielding_medium_card,
    controller,
    editMode
), DefaultLifecycleObserver {

    /**
     * A single instance serves both halves' tap handlers for the life of this controller.
     */
    private val mPanelMoreBusiness = PanelMoreBusiness()
    /**
     * Resolved once, when the controller is constructed; the home id itself is fetched fresh at
     * each use.
     */
    private val absFamilyService = MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
    val EVENT_PRIVACY_SHIELDING_CLICK = "thing_bWheg7MS4cZD0CoXAz2Kel9xDYndaoUr"

    companion object {
        const val TAG = "PrivacyShieldingCardMediumController"
    }

    init {
        // Registration happens once per instance, before any view exists.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onViewCreated(view: View) {
        // A layout without this id silently leaves the left half unwired.
        view.findViewById<LinearLayout>(R.id.privacy_shield_left)?.let { left ->
            ViewUtil.preventRepeatedClick(left, 2000) {
                // Edit mode suppresses the whole tap: vibration, request, tracking and toast.
                if (!this.editMode) {
                    VibrateUtls.vibrate(view.context)
                    // The boolean is false for the left half; the tracked map carries the same
                    // value as the string "false".
                    mPanelMoreBusiness.requestPrivacyModeExecute(absFamilyService.getCurrentHomeId(), false, null)
                    EventUtil.event(EVENT_PRIVACY_SHIELDING_CLICK, linkedMapOf("isOpen" to "false"))
                    // The toast is shown right after the request is issued; no result is inspected
                    // before it appears.
                    FamilyToastUtil.showFamilyToast(view.context, view.context.getString(com.calverex.smart.ipc.camera.ui.R.string.privacy_shielding_command_sent))
                }
            }
            // Forwards the long press to the root card view and consumes it, so a long press on
            // either half acts on the whole card.
            left.setOnLongClickListener {
                getView()?.performLongClick()
                true
            }
        }
        
        // Mirrors the left half except that it sends true and tracks isOpen as "true".
        view.findViewById<LinearLayout>(R.id.privacy_shield_right)?.let { right ->
            ViewUtil.preventRepeatedClick(right, 2000) {
                if (!this.editMode) {
                    VibrateUtls.vibrate(view.context)
                    mPanelMoreBusiness.requestPrivacyModeExecute(absFamilyService.getCurrentHomeId(), true, null)
                    EventUtil.event(EVENT_PRIVACY_SHIELDING_CLICK, linkedMapOf("isOpen" to "true"))
                    FamilyToastUtil.showFamilyToast(view.context, view.context.getString(com.calverex.smart.ipc.camera.ui.R.string.privacy_shielding_command_sent))
                }
            }
            right.setOnLongClickListener {
                getView()?.performLongClick()
                true
            }
        }
    }

    override fun bindData(view: View, data: HomeCardDataDiff?, cardValid: Boolean) {
        // The view is not updated from data; the value only goes to L.d under TAG.
        L.d(TAG, "bindData: $data")
    }

    override fun bindDataWithPayload(
        view: View,
        data: HomeCardDataDiff?,
        payloads: List<Any>,
        cardValid: Boolean
    ) {
        L.d(TAG, "bindDataWithPayload: $data")
    }

    /**
     * The bundle's homeId is the current home id turned into a string, and the target is the
     * card's link, which is null if getCardInfo() returns null; the method always returns true.
     */
    override fun onCardClicked(view: View, cardData: HomeCardData): Boolean {
        val context = view.context
        val toUri = cardData.getCardInfo()?.link
        val bundle = Bundle()
        bundle.putString("homeId", absFamilyService.getCurrentHomeId().toString())
        UrlRouter.execute(context, toUri, bundle)
        return true
    }

    /**
     * Nothing to restore, because neither bind method alters the view.
     */
    override fun reset(view: View) {
    }

    /**
     * This controller answers true to canEnlarge, whereas PrivacyShieldingCardController answers
     * true to canReduce.
     */
    override fun canEnlarge(): Boolean {
        return true
    }
}
