package com.calverex.smart.home.adv.api

import android.view.View

/**
 * Adds a visibility callback that also passes the visible view, not just the position.
 */
interface OnItemExposeExtListener : OnItemExposeListener {
    /**
     * item可见状态
     *
     * @param logicVisible Boolean
     * @param position Int
     * @param visibleView View
     */
    fun onItemViewVisibleExt(logicVisible: Boolean, position: Int, visibleView: View)
}
