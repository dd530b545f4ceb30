/*
 * Guide pop-up that shows a one-time GuideContainerLayout over a target view. showView proceeds
 * only when the stored flag for uniqueId is unset and the guide's condition passes. If the target
 * is not attached or has no size yet, it waits for a pre-draw or a layout change and releases the
 * pop-up callback at once. Showing sets the flag, so each uniqueId appears once.
 */
package com.calverex.smart.home

import android.view.View
import android.view.ViewTreeObserver
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.getBoolKv
import com.calverex.smart.common.ktx.resolveActivity
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.common.ktx.setKv
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService

class GuidePopView(private val param: GuideParam) :
    BasePopView(65536, param.priority) {
    override fun tag(): String {
        return param.uniqueId
    }

    override fun isCanShow(): Boolean {
        // This id skips the whole-house check; other guides show only when that service is absent
        // or reports no support.
        if(param.uniqueId =="home_guide_ai_assistant"){
            return true
        }
        val service = serviceOf(AbsWholeHouseService::class) as AbsWholeHouseService?
        return !(service?.isSupportWholeHouse() ?: false)
    }

    private val activity by lazy {
        val context = param.target.context
        context.resolveActivity()!!
    }

    private val layoutChangeListener by lazy {
        View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            L.i(TAG, "onLayoutChangeListener right:$right left:$left bottom:$bottom top:$top")
            // Showing is retried once the target has a nonzero size, and an arrow already shown is
            // moved through the container stored in the target's tag.
            if (right - left > 0 && bottom - top > 0) {
                showView()
            }
            val tag = param.target.tag as GuideContainerLayout?
            tag?.checkLocation()
        }
    }

    override fun showView() {
        val canshow = param.canshow()
        val isShowed = getBoolKv(param.uniqueId)
        L.i(TAG, "---> isShowed  :$isShowed,canshow:$canshow")
        if (!isShowed && canshow) {
            // Removing the listener first keeps repeated calls from registering it twice.
            param.target.removeOnLayoutChangeListener(layoutChangeListener)
            param.target.addOnLayoutChangeListener(layoutChangeListener)

            if (!param.target.isAttachedToWindow) {
                L.i(TAG, "not attached to window")
                param.target.viewTreeObserver.addOnPreDrawListener(object :
                    ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        L.i(TAG, "onPreDraw")
                        param.target.viewTreeObserver.removeOnPreDrawListener(this)
                        // The flag is checked again because a layout change may already have shown
                        // the guide before this first draw.
                        if (!getBoolKv(param.uniqueId)) {
                            addGuideView()
                        }
                        return true
                    }
                })
                // The callback is released now, so the hideView at dismissal later finds it null
                // and does nothing.
                hideView()
            } else {
                L.i(TAG, "attached to window")
                addGuideView()
            }
        } else {
            hideView()
        }
    }

    private fun addGuideView() {
        if (param.target.width > 0 && param.target.height > 0) {
            // The flag is written before the overlay is added, so later layout changes or draws
            // skip this guide.
            setKv(param.uniqueId, true)
            GuideContainerLayout(activity).setLayout(param, activity) {
                // The listener is detached so layout changes stop retrying the guide after it is
                // dismissed.
                param.target.removeOnLayoutChangeListener(layoutChangeListener)
                hideView()
            }
        } else {
            L.i(TAG, "width:${param.target.width} height:${param.target.height}")
        }
    }

    override fun isCanMuliShow(): Boolean {
        return false
    }

    companion object {
        private const val TAG = "GuidePopView"
    }
}
