/*
 * Drives a card with two tappable halves that send a privacy shielding request for the current
 * home: the left half sends false and the right half sends true. onViewCreated wires both halves
 * once per view, and editMode gates every tap. absFamilyService supplies the home id both to the
 * PanelMoreBusiness requests and to the bundle that onCardClicked routes with. Binding, payload
 * binding and reset leave the view as inflated, so the card shows no state read from data.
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

class PrivacyShieldingCardController(
    controller: ICardActionController,
    editMode: Boolean,
    private val lifecycleOwner: LifecycleOwner
) : BaseViewController(
    12,
    R.layout.view_privacy_shielding_card,
    controller,
    editMode
), DefaultLifecycleObserver {

    /**
     * One PanelMoreBusiness per controller, shared by both halves' click handlers.
     */
    private val mPanelMoreBusiness = PanelMoreBusiness()
    /**
     * Looked up once at construction, but getCurrentHomeId is read again on every tap and card
     * click, so a home change after construction is picked up.
     */
    private val absFamilyService = MicroContext.findServiceByInterface<AbsFamilyService>(AbsFamilyService::class.java.name)
    /**
     * The same event key is used for both halves; only the isOpen value tells them apart.
     */
    val EVENT_PRIVACY_SHIELDING_CLICK = "thing_bWheg7MS4cZD0CoXAz2Kel9xDYndaoUr"

    companion object {
        const val TAG = "PrivacyShieldingCardController"
    }

    init {
        // Runs during construction, so lifecycleOwner must already have a lifecycle when the
        // controller is built.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onViewCreated(view: View) {
        // If the layout lacks this id, the let block is skipped and the left half gets neither
        // click nor long-click handling.
        view.findViewById<LinearLayout>(R.id.privacy_shield_left)?.let { left ->
            ViewUtil.preventRepeatedClick(left, 2000) {
                // In edit mode a tap does nothing at all: no vibration, request, event or toast.
                if (!this.editMode) {
                    VibrateUtls.vibrate(view.context)
                    // Sends false here and true on the right half; the tracked isOpen string
                    // mirrors that boolean.
                    mPanelMoreBusiness.requestPrivacyModeExecute(absFamilyService.getCurrentHomeId(), false, null)
                    EventUtil.event(EVENT_PRIVACY_SHIELDING_CLICK, linkedMapOf("isOpen" to "false"))
                    // The toast appears as soon as the request call returns; nothing here checks
                    // whether the command succeeded.
                    FamilyToastUtil.showFamilyToast(
                        view.context,
                        view.context.getString(
                            com.calverex.smart.ipc.camera.ui.R.string.privacy_shielding_command_sent
                        )
                    )
                }
            }
            // Hands the long press to the card's root view so that the half's own listeners do not
            // block a card-level long press; returning true consumes it even when getView() is
            // null.
            left.setOnLongClickListener {
                getView()?.performLongClick()
                true
            }
        }
        
        view.findViewById<LinearLayout>(R.id.privacy_shield_right)?.let { right ->
            ViewUtil.preventRepeatedClick(right, 2000) {
                if (!this.editMode) {
                    VibrateUtls.vibrate(view.context)
                    mPanelMoreBusiness.requestPrivacyModeExecute(absFamilyService.getCurrentHomeId(), true, null)
                    EventUtil.event(EVENT_PRIVACY_SHIELDING_CLICK, linkedMapOf("isOpen" to "true"))
                    FamilyToastUtil.showFamilyToast(
                        view.context,
                        view.context.getString(
                            com.calverex.smart.ipc.camera.ui.R.string.privacy_shielding_command_sent
                        )
                    )
                }
            }
            right.setOnLongClickListener {
                getView()?.performLongClick()
                true
            }
        }
    }

    /**
     * Routes to the card's link with the current home id, as a string, under homeId. toUri is null
     * when getCardInfo() returns null, and the click is reported as handled in every case.
     */
    override fun onCardClicked(view: View, cardData: HomeCardData): Boolean {
        val context = view.context
        val toUri = cardData.getCardInfo()?.link
        val bundle = Bundle()
        bundle.putString("homeId", absFamilyService.getCurrentHomeId().toString())
        UrlRouter.execute(context, toUri, bundle)
        return true
    }

    override fun bindData(view: View, data: HomeCardDataDiff?, cardValid: Boolean) {
        // Nothing on the view depends on data; it is only passed to L.d under TAG.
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
     * Left empty because binding never changes the view, so there is nothing to undo.
     */
    override fun reset(view: View) {
    }

    /**
     * This controller answers true to canReduce, whereas the medium controller answers true to
     * canEnlarge.
     */
    override fun canReduce(): Boolean {
        return true
    }
}
