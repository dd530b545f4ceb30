/*
 * Reports whether a view sits against the left or right screen edge of a container view, checking
 * its position before each draw. startMonitor registers the pre-draw listener, records the current
 * location and reports the starting state at once. onPreDraw then reports again only when the
 * on-screen position has moved. lastViewLocation keeps the last seen position, and stopMonitor
 * removes the listener.
 */
package com.calverex.smart.panel.common.ai

import android.view.View
import android.view.ViewTreeObserver
import kotlin.annotation.AnnotationRetention

class ViewDockMonitor(
    private val view: View,
    private val containerView: View,
    private val viewDockListener: ViewDockListener
) : ViewTreeObserver.OnPreDrawListener {

    @Retention(AnnotationRetention.SOURCE)
    annotation class DockState {
        companion object {
            const val DOCK_NONE: Int = 0
            const val DOCK_LEFT: Int = 1
            const val DOCK_RIGHT: Int = 2
        }
    }

    private var dockState: Int = DockState.DOCK_NONE

    interface ViewDockListener {
        fun onDockChanged(@DockState dockState: Int, viewLocation: IntArray?)
    }

    /**
     * This scratch array is the one handed to the listener, so its contents are overwritten on the
     * next moved frame.
     */
    private val tmpLocation: IntArray = IntArray(2)
    private val lastViewLocation: IntArray = IntArray(2)

    /**
     * Copies the last recorded screen coordinates into pos, which needs at least two elements.
     */
    fun getViewRelativePosition(pos: IntArray) {
        pos[0] = lastViewLocation[0]
        pos[1] = lastViewLocation[1]
    }

    fun startMonitor() {
        view.viewTreeObserver.addOnPreDrawListener(this)
        updatePosition(lastViewLocation)
        tmpLocation[0] = lastViewLocation[0]
        tmpLocation[1] = lastViewLocation[1]
        updateDockState(getDockState(lastViewLocation), tmpLocation)
    }

    fun stopMonitor() {
        view.viewTreeObserver.removeOnPreDrawListener(this)
    }

    override fun onPreDraw(): Boolean {
        updatePosition(tmpLocation)
        // Frames where the position has not moved produce no callback.
        if (lastViewLocation[0] != tmpLocation[0]
            || lastViewLocation[1] != tmpLocation[1]
        ) {
            lastViewLocation[0] = tmpLocation[0]
            lastViewLocation[1] = tmpLocation[1]
            updateDockState(getDockState(tmpLocation), tmpLocation)
        }
        // Returning true lets the pending draw go ahead.
        return true
    }

    private fun updatePosition(viewLocation: IntArray) {
        view.getLocationOnScreen(viewLocation)
    }

    // Docked when the view touches or passes the container's left or right edge on screen
    @DockState
    private fun getDockState(viewLocation: IntArray): Int {
        val containerLocation = IntArray(2)
        containerView.getLocationOnScreen(containerLocation)
        val containerLeft = containerLocation[0]
        val containerRight = containerLeft + containerView.width
        // A container with zero width yields DOCK_NONE. Otherwise, take a container at x=100 and
        // width 500, so its right edge is 600. A view 150 wide at x=450 reaches 600, so it returns
        // DOCK_RIGHT. A view at x=100 returns DOCK_LEFT, and the left check wins when both hold.
        if (containerView.width != 0) {
            val viewLeft = viewLocation[0]
            if (viewLeft <= containerLeft) {
                return DockState.DOCK_LEFT
            } else if (viewLeft + view.width >= containerRight) {
                return DockState.DOCK_RIGHT
            }
        }
        return DockState.DOCK_NONE
    }

    private fun updateDockState(@DockState dockState: Int, viewLocation: IntArray) {
        // This fires on every reported move, even when the dock state is unchanged.
        this.dockState = dockState
        viewDockListener.onDockChanged(this.dockState, viewLocation)
    }
}
