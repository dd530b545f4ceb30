/*
 * Holds the add-on start flow behind a warning dialog on the first binding inside a panel
 * environment. It does so only when the UiInfo carried in the launching activity's intent flags an
 * infringement. In every other case it calls proceed at once.
 */
package com.calverex.smart.panel.common.risk

import android.os.Bundle
import com.calverex.smart.panel.common.api.addon.AddOnBinding
import com.calverex.smart.panel.common.api.addon.AddOnStartFlow
import com.calverex.smart.panel.common.api.addon.PanelAddOn
import com.calverex.smart.panel.commons.R
import com.calverex.smart.sdk.bean.UiInfo
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.dialog.FamilyDialog
import com.calverex.smart.uispecs.component.dialog.FooterConfirmManager

internal class RiskTipAddOnImpl : PanelAddOn {
    override fun onEnter(addOnBinding: AddOnBinding, startFlow: AddOnStartFlow) {
        // Only the first binding in a panel environment is checked. Rebindings and non-panel
        // environments continue straight through with no lookup.
        val bindPair = addOnBinding.env.isPanel && addOnBinding.firstBinding
        if (!bindPair) {
            startFlow.proceed()
            return
        }
        val activity = addOnBinding.activity
        // getUiInfo returns null for a missing activity, intent or extra, or for an extra of
        // another type. In each of those cases the flow proceeds with no dialog.
        val uiInfo = getUiInfo(addOnBinding) ?: return startFlow.proceed()
        // The activity null check also lets activity be used as non-null by the dialog builder and
        // show call below.
        if (!uiInfo.isHasInfringementTokenDown || activity == null) {
            startFlow.proceed()
            return
        }

        // Show the infringement warning; the panel flow continues once the user acknowledges it
        FamilyDialog.Builder.create().TitleBuild(
            TitleWithIconManager(
                context = activity,
                contentLayout = R.layout.view_risk_header,
                titleId = R.string.miniapp_panel_violation_title,
                contentId = R.string.miniapp_panel_violation_desc,
                iconId = R.drawable.risk_warning
            )
        ).FooterBuild(
            FooterConfirmManager(
                activity,
                object : BooleanConfirmAndCancelListener {
                    // Confirming is the only place this path calls proceed, so the start flow
                    // waits on the user's acknowledgement.
                    override fun onConfirm(o: Any?): Boolean {
                        startFlow.proceed()
                        return true
                    }

                    // Cancel returns true without calling proceed, so the start flow does not
                    // continue from this branch.
                    override fun onCancel(o: Any?): Boolean {
                        return true
                    }
                },
                activity.getString(R.string.miniapp_known)
            )
        ).CancelBuild(false)
            .build()
            .show(activity)
    }

    override fun onCreateAddOn(addOnBinding: AddOnBinding, properties: Bundle) {

    }

    override fun onEnvPropertiesChanged(propKey: String, propValue: Any?) {
    }

    override fun onDestroyAddOn() {
    }

    override fun onExit(addOnBinding: AddOnBinding) {
    }

    /**
     * The second let has no safe call, so it also runs when the activity or intent is null. The
     * is-check then turns that null, or an extra of any other type, into null.
     */
    private fun getUiInfo(addOnBinding: AddOnBinding): UiInfo? {
        val activity = addOnBinding.activity
        return activity?.intent?.let {
            it.getSerializableExtra("extra_panel_uiinfo")
        }.let {
            if (it is UiInfo) {
                it
            } else {
                null
            }
        }
    }

}
