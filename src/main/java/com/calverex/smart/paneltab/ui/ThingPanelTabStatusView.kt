/*
 * Shows one of three status panels (loading, exception or empty) as the single child of this
 * frame, and builds each panel lazily on first use. Each show method swaps the frame's content
 * only when its panel is not already child 0. It then refreshes that panel and makes both the
 * panel and the frame visible. The hide methods only set their own panel to GONE and leave the
 * frame and its child in place. Construction always starts in the loading state.
 */
package com.calverex.smart.paneltab.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.calverex.smart.panelcaller.R
import com.calverex.smart.paneltab.api.IThingPanelTabStatusView
import com.calverex.smart.paneltab.utils.panelI
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.util.NightModeUtil

/**
 * [ThingPanelTabStatusView] is a frame layout that is responsible for displaying
 * loading, exception and empty state.
 */
class ThingPanelTabStatusView : FrameLayout, IThingPanelTabStatusView {

    companion object {
        private const val TAG = "ThingPanelTabStatusView"
    }

    /**
     * Built on first access and then reused, so later show calls work on the same view instance
     * and its child views.
     */
    private val loadingView by lazy {
        createLoadingView(context, this@ThingPanelTabStatusView)
    }
    private val exceptionView by lazy {
        createExceptionView(context, this@ThingPanelTabStatusView)
    }
    private val emptyView by lazy {
        createEmptyView(context, this@ThingPanelTabStatusView)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        // Every constructor chains to this one, so a new view shows the loading panel at once,
        // which also creates the lazy loading view.
        showLoading()
    }

    override fun showLoading() {
        panelI(TAG, "showLoading")
        val animationView = loadingView.findViewById<View>(R.id.paneltab_animation_view)!!
        // Comparing with child 0 avoids removing and re-adding the panel when loading is already
        // showing. The dark or light background is chosen only on that swap, so a theme change
        // while loading keeps the old background until another panel has replaced this one.
        if (loadingView != getChildAt(0)) {
            panelI(TAG, "remove and showLoading...")
            removeAllViews()
            animationView.setBackgroundResource(if (isAppCurrentDark()) R.drawable.paneltab_blur_dark else R.drawable.paneltab_blur_light)
            // -1 is MATCH_PARENT for both width and height, so the loading panel fills the frame.
            addView(loadingView, LayoutParams(-1, -1))
        }
        // Clearing first restarts the animation from its beginning on every call, even when the
        // panel was already present.
        animationView.clearAnimation()
        val blinkAnimation =
            AnimationUtils.loadAnimation(context, R.anim.paneltab_translate_xy)
        animationView.startAnimation(blinkAnimation)
        loadingView.visibility = View.VISIBLE
        visibility = VISIBLE
    }

    // UI mode 1 is always dark, 3 follows the system night mode.
    private fun isAppCurrentDark(): Boolean {
        return when (ThingTheme.getAppUiMode()) {
            1 -> true
            3 -> NightModeUtil.isSystemNightYesMode()
            else -> {
                false
            }
        }
    }

    /**
     * Only the loading panel is hidden and its animation stopped; the frame keeps its visibility
     * and the panel stays attached.
     */
    override fun hideLoading() {
        panelI(TAG, "hideLoading")
        loadingView.findViewById<View>(R.id.paneltab_animation_view)!!.clearAnimation()
        loadingView.visibility = View.GONE
    }

    override fun showException(
        errorCode: String,
        errorMsg: String,
        retryCallback: () -> Boolean
    ) {
        panelI(TAG, "showException")
        // Add it to view.
        if (exceptionView != getChildAt(0)) {
            removeAllViews()
            addView(exceptionView)
        }
        // Message and code are joined with no separator, e.g. "Timeout" and "E01" give
        // "TimeoutE01".
        exceptionView.findViewById<TextView>(R.id.paneltab_exception_content)!!.text = errorMsg + errorCode
        // Each call replaces the click listener, so only the latest retryCallback runs; a false
        // return makes this view fall back to the loading panel itself.
        exceptionView.findViewById<TextView>(R.id.paneltab_exception_button)!!.setOnClickListener {
            if (!retryCallback()) { // the caller hasn't processed it.
                showLoading()
            }
        }
        exceptionView.visibility = View.VISIBLE
        visibility = VISIBLE
    }

    override fun hideException() {
        panelI(TAG, "hideException")
        exceptionView.visibility = View.GONE
    }

    override fun showEmptyDrawable(drawable: Drawable) {
        // Add it to view.
        if (emptyView != getChildAt(0)) {
            removeAllViews()
            addView(emptyView)
        }
        // The drawable is set on every call, so showing the empty state again with another
        // drawable updates the image without rebuilding the panel.
        emptyView.findViewById<ImageView>(R.id.paneltab_empty_iv)!!.setImageDrawable(drawable)
        emptyView.visibility = View.VISIBLE
        visibility = VISIBLE
    }

    override fun hideEmptyDrawable() {
        emptyView.visibility = View.GONE
    }
}
