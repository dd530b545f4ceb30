package com.calverex.smart.panelapi

import android.view.View

/**
 * @see RNPageMonitor.Listener.onRNPageUpdate(pages)
 */
interface RNPageMonitor {
    /**
     * start monitor, [listener.onRNPageUpdate(pages)] will be callback once the rn page render/updated
     */
    fun start(listener: Listener)

    /**
     * Stops the callbacks started by start.
     */
    fun stop()
    /**
     * Receives the page views each time the monitor scans them.
     */
    interface Listener {
        /**
         * @param pages the page views found in the RN page container
         */
        fun onRNPageUpdate(pages: List<View>)
    }
}
