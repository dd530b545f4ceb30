/*
 * Builds in code a horizontal capsule of two glyph TextViews: a more glyph wrapped in a
 * FrameLayout with a small red View pinned to its top-end corner, then a close glyph. Both clicks
 * act through the hosting GZLBaseActivity: more asks its current fragment to show its board, and
 * close sends a MiniAppCloseEvent over ThingLiveBus. The remaining methods restyle the glyphs,
 * toggle the red view or push the capsule below the status bar, which a flag keeps to at most once
 * per view.
 */
package com.zenlanex.smart.gzlminiapp.core.view.navigatorbar

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.calverex.android.eventbus.ThingLiveBus
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.AnimPropObject
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.VoidCallBack
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppCloseEvent
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppCloseModel
import com.zenlanex.smart.gzlminiapp.core.utils.GZLColorUtil
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil
import com.zenlanex.smart.gzlminiapp.core.view.GZLBaseActivity

/**
 * The capsule at the right of a mini-app page's bar: "more" opens the page's board (with a red
 * dot while one of its items has one), "close" closes the mini-app.
 */
class GZLCapsuleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val moreView: TextView
    val closeView: TextView
    val redBotView: View
    /**
     * Set once changeTopMargin has added the status-bar height, so later calls do not add it
     * again.
     */
    private var topMarginChanged = false

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Pixel sizes below are dp times this density, truncated by toInt; for example, at density
        // 1.75 the 6dp red view is 10.5, so 10px.
        val density = resources.displayMetrics.density
        val moreFrame = FrameLayout(context)
        moreView = TextView(context).apply {
            text = "\u22EF"
            textSize = 18f
            setPadding((10 * density).toInt(), 0, (10 * density).toInt(), 0)
            contentDescription = "more"
        }
        moreFrame.addView(moreView)
        redBotView = View(context).apply {
            setBackgroundColor(Color.RED)
            visibility = View.GONE
        }
        // The red view is a 6dp square in the top-end corner of the frame, drawn over the more
        // glyph, and starts GONE until changeRedBotVisibility(true).
        moreFrame.addView(redBotView, FrameLayout.LayoutParams((6 * density).toInt(), (6 * density).toInt(), Gravity.END or Gravity.TOP))
        addView(moreFrame)
        closeView = TextView(context).apply {
            text = "\u2715"
            textSize = 16f
            setPadding((10 * density).toInt(), 0, (10 * density).toInt(), 0)
            contentDescription = "close"
        }
        addView(closeView)
        // Does nothing when the context is not a GZLBaseActivity or it has no current fragment.
        moreView.setOnClickListener { (context as? GZLBaseActivity)?.getCurrentFragment()?.showBoard() }
        closeView.setOnClickListener {
            // The activity is needed for the ids, so a non-GZLBaseActivity context makes close a
            // no-op.
            val activity = context as? GZLBaseActivity ?: return@setOnClickListener
            val miniApp = activity.miniApp
            // Each id comes from the activity's miniApp when there is one, else from the intent
            // extras under the same key names NavigatorSpecImp writes.
            ThingLiveBus.of(MiniAppCloseEvent::class.java).onEvent()
                .send(MiniAppCloseModel(miniApp?.miniAppId ?: activity.intent.getStringExtra("miniAppId"),
                    miniApp?.extraId ?: activity.intent.getStringExtra("extraId")))
        }
    }

    fun changeRedBotVisibility(visible: Boolean) {
        redBotView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The capsule goes below the status bar (once). */
    fun changeTopMargin() {
        if (topMarginChanged) return
        // With no margin layout params yet (e.g. not attached), it returns without setting the
        // flag, so a later call can still apply the offset.
        val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // Adds to, rather than sets, the existing top margin, e.g. 8px plus a 72px status bar
        // gives 80px.
        params.topMargin += StatusBarUtil.getStatusBarHeight(context)
        layoutParams = params
        topMarginChanged = true
    }

    /** Light capsule on a dark page, dark capsule on a light page. */
    fun setCapsuleStyle(dark: Boolean) {
        val color = if (dark) Color.WHITE else Color.BLACK
        moreView.setTextColor(color)
        closeView.setTextColor(color)
    }

    fun setNavigationBarColor(frontColor: String?, backgroundColor: String?, animation: AnimPropObject?, callback: VoidCallBack?) {
        // A front colour that toColorInt cannot read (null) fails the callback and leaves both
        // glyphs' colours as they were.
        val color = GZLColorUtil.toColorInt(frontColor)
        if (color == null) {
            callback?.fail()
            return
        }
        moreView.setTextColor(color)
        closeView.setTextColor(color)
        callback?.success()
    }
}
