/*
 * Builds a page monitor only for ThingRCTSmartPanelActivity hosts, rooted at the window's
 * android.R.id.content view; any other activity, or a missing content view, yields null.
 */
package com.calverex.smart.panel.service

import android.app.Activity
import android.view.ViewGroup
import com.calverex.smart.panel.base.activity.ThingRCTSmartPanelActivity
import com.calverex.smart.panel.utils.RNPageMonitorImpl
import com.calverex.smart.panelapi.AbsRNLayoutService
import com.calverex.smart.panelapi.RNPageMonitor

class AbsRNLayoutServiceImpl: AbsRNLayoutService() {

    override fun createRNPageMonitor(host: Activity): RNPageMonitor? {
        if (host !is ThingRCTSmartPanelActivity)
            return null
        val rootView = host.window.decorView.findViewById<ViewGroup>(android.R.id.content) ?: return null
        return RNPageMonitorImpl(rootView)
    }
}
