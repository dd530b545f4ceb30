/*
 * Runs a list of PanelAddOns one after another on the main thread. Each add-on gets this flow in
 * onEnter, and the next one starts only when proceed is called. The flow stops early when the
 * bound activity is null or destroyed.
 */
package com.calverex.smart.panel.common.api.addon

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle

class AddOnStartFlow(
    private val addOnBinding: AddOnBinding,
    private val addOns: List<PanelAddOn>,
) {
    val totalAddOns = addOns.size
    /**
     * Index of the next add-on to start; currentPosition is one less, so it is -1 before the first
     * start.
     */
    private var position: Int = 0
    private var handler: Handler = Handler(Looper.getMainLooper())

    val currentPosition: Int
        get() = position - 1

    fun proceed() {
        // Posting defers the next start to a later main-looper pass, so it runs on the main thread
        // outside the caller's stack.
        handler.post {
            startNextAddOn()
        }
    }

    private fun startNextAddOn() {
        val activity = addOnBinding.activity
        val state = activity?.lifecycle?.currentState
        if (position == addOns.size || activity == null || state == Lifecycle.State.DESTROYED) {
            handleFlowEnd(true)
        } else {
            handleAddOnStart(addOns[position++])
        }
    }

    fun handleAddOnStart(addOn: PanelAddOn) {
        addOn.onEnter(addOnBinding, this)
    }

    fun end() {
        // The flow counts as completed only if every add-on was started; with 3 add-ons, position
        // is 3 after the third onEnter.
        handleFlowEnd(position == addOns.size)
    }

    private fun handleFlowEnd(completed: Boolean) {

    }
}
