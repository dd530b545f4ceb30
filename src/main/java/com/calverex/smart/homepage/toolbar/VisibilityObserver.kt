package com.calverex.smart.homepage.toolbar

import android.view.View
import androidx.lifecycle.Observer
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService

/**
 * Observer that swaps two optional views. True shows the first and hides the second, false does
 * the reverse, and each change also tells the family service whether the toolbar is in the visible
 * state.
 */
internal class VisibilityObserver(
    private val trueVisibleView: View?,
    private val trueGoneView: View?
) :
    Observer<Boolean> {
    override fun onChanged(visible: Boolean) {
        if (visible) {
            serviceOf(AbsFamilyService::class)?.updateToolbar(true)
            trueVisibleView?.visibility = View.VISIBLE
            trueGoneView?.visibility = View.GONE
        } else {
            serviceOf(AbsFamilyService::class)?.updateToolbar(false)
            trueVisibleView?.visibility = View.GONE
            trueGoneView?.visibility = View.VISIBLE
        }
    }
}
