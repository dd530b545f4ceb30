/*
 * Shows and hides a small oval dot on single cells of a ThingTabs bar. Per-tab state lives in a
 * view tag on the tab: the positions currently requested, and global-layout listeners waiting for
 * cells that don't exist yet. showDot records the request and tries to add or reveal the dot at
 * once; if the cell or its ll_top child is missing, it retries on later layout passes, up to a
 * fixed cap. hideDot drops the request, cancels any waiting listener and hides an existing dot,
 * which stays in a tag on the cell for reuse.
 */
package com.calverex.smart.uibizcomponents.scenesTab

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.calverex.smart.uibizcomponents.api.R
import com.calverex.smart.widget.ThingTabs

internal object SceneTabGuideDotHelper {

    /**
     * Dot size and offsets in dp, turned into pixels with the display density in tryShowDot; the
     * negative top offset lifts the dot slightly above the text view's top.
     */
    private val DOT_SIZE_DP = 8
    private val DOT_OFFSET_RIGHT_DP = 0
    private val DOT_OFFSET_TOP_DP = -1
    /**
     * Number of layout passes a deferred show waits through before its listener removes itself.
     */
    private val MAX_DEFER_ATTEMPTS = 10

    fun showDot(tab: ThingTabs?, position: Int) {
        val safeTab = tab ?: return
        val state = getState(safeTab)
        // The request is recorded before trying, so a deferred listener sees it as still wanted;
        // hideDot removing it makes that listener quit on its next pass.
        state.requestedPositions.add(position)
        if (tryShowDot(safeTab, position)) {
            return
        }

        // At most one waiting listener per position, so repeated showDot calls while waiting don't
        // stack listeners.
        if (state.pendingListeners.containsKey(position)) {
            return
        }

        var attempts = 0
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Counted per listener. After the tenth pass the listener removes itself even if
                // the cell never appeared, and the position stays in requestedPositions.
                attempts++
                val stillRequested = state.requestedPositions.contains(position)
                if (!stillRequested) {
                    removePendingListener(safeTab, state, position)
                } else if (tryShowDot(safeTab, position) || attempts >= MAX_DEFER_ATTEMPTS) {
                    removePendingListener(safeTab, state, position)
                }
            }
        }

        // Kept in the map so that success, the cap or hideDot can unregister exactly this
        // listener.
        state.pendingListeners[position] = listener
        safeTab.viewTreeObserver.addOnGlobalLayoutListener(listener)
    }

    fun hideDot(tab: ThingTabs?, position: Int) {
        val safeTab = tab ?: return
        val state = getState(safeTab)
        state.requestedPositions.remove(position)
        removePendingListener(safeTab, state, position)
        // The dot view is not removed, only made INVISIBLE, so a later showDot reuses it through
        // the cell tag.
        val cell = findCell(safeTab, position) ?: return
        val dotView = cell.getTag(R.id.ui_biz_scene_tab_custom_dot_tag) as? View ?: return
        dotView.visibility = View.INVISIBLE
    }

    /**
     * Per-tab bookkeeping, ordered sets and maps keyed by tab position.
     */
    private class DotState {
        val requestedPositions: MutableSet<Int> = linkedSetOf()
        val pendingListeners: MutableMap<Int, ViewTreeObserver.OnGlobalLayoutListener> = linkedMapOf()
    }

    private fun getState(tab: ThingTabs): DotState {
        // State hangs on the tab's own tag, so each ThingTabs instance has separate state that
        // lives as long as the view.
        val existingState = tab.getTag(R.id.ui_biz_scene_tab_dot_state_tag) as? DotState
        if (existingState != null) {
            return existingState
        }

        val newState = DotState()
        tab.setTag(R.id.ui_biz_scene_tab_dot_state_tag, newState)
        return newState
    }

    private fun removePendingListener(tab: ThingTabs, state: DotState, position: Int) {
        // Does nothing when no listener is waiting for this position.
        val listener = state.pendingListeners.remove(position) ?: return
        tab.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }

    /**
     * Returns true once a dot exists and is visible, even if it is not positioned yet because the
     * text view has no width. Returns false when the cell or its ll_top child is missing, which
     * makes showDot defer.
     */
    private fun tryShowDot(tab: ThingTabs, position: Int): Boolean {
        val cell = findCell(tab, position) ?: return false
        val existingDot = cell.getTag(R.id.ui_biz_scene_tab_custom_dot_tag) as? View
        if (existingDot != null) {
            existingDot.visibility = View.VISIBLE
            return true
        }

        val textView = cell.findViewById<View>(com.calverex.smart.baseuicomponents.R.id.ll_top) ?: return false
        val density = cell.context.resources.displayMetrics.density
        val dotSizePx = (DOT_SIZE_DP * density).toInt()
        val offsetRightPx = DOT_OFFSET_RIGHT_DP * density
        val offsetTopPx = DOT_OFFSET_TOP_DP * density

        val indicator = createDot(cell.context)
        // Tagged before adding, so any later call takes the reuse branch above instead of creating
        // a second dot.
        cell.setTag(R.id.ui_biz_scene_tab_custom_dot_tag, indicator)

        val layoutParams = RelativeLayout.LayoutParams(dotSizePx, dotSizePx).apply {
            // Pinned to the top-left of the cell and then moved by translation, so its place comes
            // from the text view's coordinates, not from layout rules.
            addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
            addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
        }
        cell.addView(indicator, layoutParams)
        // Clipping is turned off on the cell and its parent so a dot pushed past the cell's bounds
        // still draws.
        cell.clipChildren = false
        cell.clipToPadding = false
        (cell.parent as? ViewGroup)?.apply {
            clipChildren = false
            clipToPadding = false
        }

        // Worked example: ll_top's parent at left 10, top 4, text view right 60, top 6, offset top
        // -2px, cell padding 8 and 2. Then iconRight = 70, iconTop = 8, translationX = 62,
        // translationY = 6, which puts the dot's left edge on the text's right edge.
        fun updatePosition() {
            // Skips while the text view is still unmeasured; the layout-change listener below runs
            // it again once it has a size.
            if (textView.width <= 0) {
                return
            }

            val cellX = (textView.parent as? View)?.left ?: 0
            val cellY = (textView.parent as? View)?.top ?: 0
            val iconRight = cellX + textView.right + offsetRightPx
            val iconTop = cellY + textView.top + offsetTopPx
            indicator.translationX = iconRight - cell.paddingLeft
            indicator.translationY = iconTop - cell.paddingTop
        }

        updatePosition()
        // Reruns on every layout of the text view, keeping the dot aligned when the tab text
        // changes width. It is added once per cell, because the dot is only created once.
        textView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updatePosition()
        }
        return true
    }

    private fun findCell(tab: ThingTabs?, position: Int): ViewGroup? {
        val safeTab = tab ?: return null
        val tabParent = safeTab.findViewById<ViewGroup>(com.calverex.smart.baseuicomponents.R.id.ll_tabParent) ?: return null
        // Negative or too-large positions give null, so showDot falls back to waiting for layout.
        if (position !in 0 until tabParent.childCount) {
            return null
        }

        return tabParent.getChildAt(position) as? ViewGroup
    }

    private fun createDot(context: Context): View {
        return View(context).apply {
            // A fresh oval per dot; its pixel size comes from the layout params in tryShowDot.
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(ContextCompat.getColor(context, com.calverex.smart.uibizcomponents.api.R.color.ui_biz_scene_tab_guide_dot))
            }
        }
    }
}
