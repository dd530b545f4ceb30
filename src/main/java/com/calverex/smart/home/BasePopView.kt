/*
 * Base for pop-up views: show stores the completion callback, then calls showView, or hideView
 * when isCanShow is false; hideView runs that callback once on the UI thread and clears it.
 */
package com.calverex.smart.home

import com.calverex.smart.common.ktx.runOnUiThread

abstract class BasePopView(private val category: Int, private val priority: Int = 0) : IPopView {

    abstract fun showView()

    private var callback: (() -> Unit)? = null


    final override fun show(callback: () -> Unit) {
        this.callback = callback
        if (isCanShow()) {
            showView()
        } else {
            hideView()
        }
    }

    fun hideView() {
        runOnUiThread {
            callback?.invoke()
            callback = null
        }
    }

    override fun category(): Int {
        return category
    }

    override fun priority(): Int {
        return priority
    }

    override fun isCanShow(): Boolean {
        return true
    }
}
