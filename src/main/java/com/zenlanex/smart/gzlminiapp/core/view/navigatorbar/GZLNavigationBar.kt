/*
 * Builds the whole bar in code: a start-aligned box with the back and home glyphs and a 28dp
 * image, and a centred box with an 18dp progress bar before a one-line, end-ellipsized title. The
 * page drives it through the NavigationBarProtocol overrides, each reporting to its VoidCallBack;
 * the overloads with no callback only change visibility. Within this class every background change
 * goes through applyBackground, so backgroundColorInt matches the last colour set, and any running
 * colour animation is cancelled before a new background, on setRootViewBackground and on
 * onPageDetach. changeTopMargin is guarded by a flag so the status-bar offset is added at most
 * once.
 */
package com.zenlanex.smart.gzlminiapp.core.view.navigatorbar

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.AnimPropObject
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.NavigationBarProtocol
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.VoidCallBack
import com.zenlanex.smart.gzlminiapp.core.utils.GZLColorUtil
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil
import com.zenlanex.smart.gzlminiapp.core.view.GZLBaseActivity
import com.zenlanex.smart.gzlminiapp.core.view.NavigatorDelegate

/**
 * The navigation bar of a mini-app page: back or home at the left (or the page's left image),
 * the loading mark and the title, and the capsule it is bound to at the right.
 */
class GZLNavigationBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), NavigationBarProtocol {

    val backButton: TextView
    val homeButton: TextView
    val leftImage: ImageView
    val loadingView: ProgressBar
    val titleView: TextView
    private val leftBox: LinearLayout
    /**
     * Held once bindCapsuleView is called; binding also makes the capsule visible.
     */
    private var capsuleView: GZLCapsuleView? = null
    /**
     * The running background animation, if any; kept so a new colour, a direct background or a
     * detach can cancel it.
     */
    private var colorAnimator: ValueAnimator? = null
    /**
     * Starts at white, so the first animated change fades from white even if no background was set
     * yet.
     */
    private var backgroundColorInt: Int = Color.WHITE
    private var topMarginChanged = false

    init {
        val density = resources.displayMetrics.density
        leftBox = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        backButton = TextView(context).apply {
            text = "\u2039"
            textSize = 26f
            setPadding((12 * density).toInt(), 0, (12 * density).toInt(), 0)
            contentDescription = "back"
            visibility = View.GONE
        }
        homeButton = TextView(context).apply {
            text = "\u2302"
            textSize = 20f
            setPadding((12 * density).toInt(), 0, (12 * density).toInt(), 0)
            contentDescription = "home"
            visibility = View.GONE
        }
        leftImage = ImageView(context).apply { visibility = View.GONE }
        loadingView = ProgressBar(context).apply { visibility = View.GONE }
        leftBox.addView(backButton)
        leftBox.addView(homeButton)
        leftBox.addView(leftImage, LinearLayout.LayoutParams((28 * density).toInt(), (28 * density).toInt()))
        // The left box fills the bar's height and sits at the start edge; setTitleLeft measures it
        // to place the title after it.
        addView(leftBox, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START or Gravity.CENTER_VERTICAL))
        titleView = TextView(context).apply {
            textSize = 17f
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            gravity = Gravity.CENTER
        }
        val titleBox = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(loadingView, LinearLayout.LayoutParams((18 * density).toInt(), (18 * density).toInt()))
            addView(titleView)
        }
        addView(titleBox, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER))
        // Back goes through the activity's own back handling; with another context type the tap
        // does nothing.
        backButton.setOnClickListener { (context as? GZLBaseActivity)?.onBackPressed() }
        homeButton.setOnClickListener { goHome() }
    }

    /** Home: the mini-app starts again at its entry page. */
    private fun goHome() {
        // Any missing step (activity, miniApp, its config or entry path) makes home a silent
        // no-op.
        val activity = context as? GZLBaseActivity ?: return
        val miniApp = activity.miniApp ?: return
        val entry = miniApp.config?.entryPagePath ?: return
        NavigatorDelegate.reLaunch(miniApp.miniAppId, miniApp.extraId, entry, null)
    }

    fun getTitle(): CharSequence? = titleView.text

    override fun setNavigationBarTitle(title: String?, callback: VoidCallBack?) {
        // A null title clears the text; this always reports success.
        titleView.text = title ?: ""
        callback?.success()
    }

    override fun setNavigationBarColor(frontColor: String?, backgroundColor: String?, animation: AnimPropObject?, callback: VoidCallBack?) {
        setNavigationBarColorAnim(frontColor, backgroundColor, animation, callback, null)
    }

    /**
     * The text colour changes at once; the background goes to its new colour over the
     * animation's duration (at once without one), each step told to the listener.
     */
    override fun setNavigationBarColorAnim(
        frontColor: String?,
        backgroundColor: String?,
        animation: AnimPropObject?,
        callback: VoidCallBack?,
        listener: ((Int?) -> Unit)?
    ) {
        val front = GZLColorUtil.toColorInt(frontColor)
        val back = GZLColorUtil.toColorInt(backgroundColor)
        // Fails only when neither colour can be read; if just one is readable, that one is applied
        // and the call succeeds.
        if (front == null && back == null) {
            callback?.fail()
            return
        }
        front?.let {
            titleView.setTextColor(it)
            backButton.setTextColor(it)
            homeButton.setTextColor(it)
        }
        if (back != null) {
            // A previous animation is cancelled first so its later frames cannot overwrite the new
            // colour.
            colorAnimator?.cancel()
            // A missing animation or a duration of zero or less applies the colour at once with
            // one listener call; e.g. duration 300 instead runs for 300 ms, calling the listener
            // on every frame.
            val duration = animation?.duration ?: 0L
            if (duration <= 0L) {
                applyBackground(back)
                listener?.invoke(back)
            } else {
                // The animation starts from backgroundColorInt, which each frame updates, so
                // cancelling mid-way and starting again continues from the colour last shown.
                colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), backgroundColorInt, back).apply {
                    this.duration = duration
                    addUpdateListener {
                        val c = it.animatedValue as Int
                        applyBackground(c)
                        listener?.invoke(c)
                    }
                    start()
                }
            }
        }
        callback?.success()
    }

    private fun applyBackground(color: Int) {
        // Kept in step with the drawn colour, since it is the start of the next animation and what
        // getBackgroundColorInt returns.
        backgroundColorInt = color
        setBackgroundColor(color)
    }

    fun getBackgroundColorInt(): Int = backgroundColorInt

    override fun showNavigationBarLoading(callback: VoidCallBack?) {
        loadingView.visibility = View.VISIBLE
        callback?.success()
    }

    override fun hideNavigationBarLoading(callback: VoidCallBack?) {
        loadingView.visibility = View.GONE
        callback?.success()
    }

    override fun hideHomeButton(callback: VoidCallBack?) {
        hideHomeButton()
        callback?.success()
    }

    fun hideHomeButton() {
        homeButton.visibility = View.GONE
    }

    fun showHomeButton() {
        // Back and home are exclusive: showing one hides the other, while the hide methods only
        // hide their own button.
        backButton.visibility = View.GONE
        homeButton.visibility = View.VISIBLE
    }

    fun showBackButton() {
        homeButton.visibility = View.GONE
        backButton.visibility = View.VISIBLE
    }

    fun hideBackButton() {
        backButton.visibility = View.GONE
    }

    fun setTitleCenter() {
        (titleView.parent as? View)?.let {
            // The title box was added to this FrameLayout, so its params are FrameLayout params.
            val lp = it.layoutParams as LayoutParams
            lp.gravity = Gravity.CENTER
            it.layoutParams = lp
        }
    }

    /** The title goes to the left, after the left buttons. */
    fun setTitleLeft() {
        (titleView.parent as? View)?.let {
            val lp = it.layoutParams as LayoutParams
            lp.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            // Measured here because the box may not be laid out yet; GONE children add no width,
            // so with all three hidden the width is 0.
            leftBox.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            // The start margin is the left box width plus 16dp, e.g. 96px of buttons at density 2
            // gives 96 + 32 = 128px.
            lp.marginStart = leftBox.measuredWidth + (16 * resources.displayMetrics.density).toInt()
            it.layoutParams = lp
        }
    }

    /** The left image (a file or content uri); none when empty. */
    fun setLeftImage(uri: String?) {
        if (uri.isNullOrEmpty()) {
            leftImage.visibility = View.GONE
            return
        }
        // Only shown once a non-empty uri is set; an empty or null one hides the image.
        leftImage.setImageURI(Uri.parse(uri))
        leftImage.visibility = View.VISIBLE
    }

    fun bindCapsuleView(capsule: GZLCapsuleView) {
        capsuleView = capsule
        capsule.visibility = View.VISIBLE
    }

    /** The bar goes below the status bar (once). */
    fun changeTopMargin() {
        if (topMarginChanged) return
        // Without margin layout params it returns before setting the flag, so a later call can
        // still apply the offset.
        val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin += StatusBarUtil.getStatusBarHeight(context)
        layoutParams = params
        topMarginChanged = true
    }

    fun setRootViewBackground(color: Int) {
        // Cancelled before applying so a running animation does not replace this colour on its
        // next frame.
        colorAnimator?.cancel()
        applyBackground(color)
    }

    /** The page left its screen: no colour animation goes on. */
    fun onPageDetach() {
        colorAnimator?.cancel()
        // Dropped so a later colour change starts without a reference to the old animator.
        colorAnimator = null
    }
}
