/*
 * Keeps the process-wide state of the entry loading screen shown while a mini app opens. Callers
 * first store the icon URL, theme colour, panel flag and content view, and call entryLoadingShow;
 * showLoadingView then reveals and styles the loading card from that state, picking dark or light
 * mode. If the show flag is not set, showLoadingView only makes the saved content visible.
 * detachLoadingView hides the card, shows the content again and clears the flag and both views.
 */
package com.zenlanex.smart.gzlminiapp.core.view

import android.net.Uri
import android.view.View
import androidx.cardview.widget.CardView
import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.view.SimpleDraweeView
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppOpenedCacheDataUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppThemeUtil
import com.zenlanex.smart.gzlminiapp.core.view.navigatorbar.GZLCapsuleView

/**
 * Obtained only through getInstance, so all callers share one copy of this state.
 */
class GZLEntryLoadingManager private constructor() {
    private var defaultIconUrl: String? = null
    /**
     * If never set it stays 0, which as an ARGB colour makes the card background transparent.
     */
    private var themeColor = 0
    private var loadingView: CardView? = null
    /**
     * Set by entryLoadingShow and cleared only by detachLoadingView.
     */
    private var entryLoadingShow = false
    private var contentView: View? = null
    /**
     * True shows the Lottie panel logo; false shows the Drawee logo loaded from defaultIconUrl.
     */
    private var is_type_panel = false

    fun saveLoadingParams(is_panel: Boolean) {
        is_type_panel = is_panel
    }
    fun setLoadingThemeBgColor(color: Int) {
        themeColor = color
    }

    fun saveLoadingIconUrl(url: String?) {
        defaultIconUrl = url
    }

    fun entryLoadingShow() {
        entryLoadingShow = true
    }

    fun isLoadingPageShow(): Boolean {
        return entryLoadingShow
    }

    fun saveContentView(contentView: View) {
        this.contentView = contentView
    }

    fun showLoadingView(loadingContainer: View?, contentContainer: View?, miniAppId: String?, extraId: String?) {
        if (!entryLoadingShow) {
            contentView?.let {
                it.visibility = View.VISIBLE
            }
            return
        }
        // Replaces any content view saved earlier, so detachLoadingView restores this one; it is
        // not hidden here.
        contentView = contentContainer
        // loadingContainer must be a non-null CardView, otherwise the cast throws.
        loadingView = loadingContainer as CardView

        loadingView?.let {
            it.visibility = View.VISIBLE
            val panelIcon = it.findViewById<LottieAnimationView>(R.id.image_panel_mini_logo)
            val mainIcon = it.findViewById<SimpleDraweeView>(R.id.image_mini_logo)
            val animView = it.findViewById<LottieAnimationView>(R.id.gzl_loading_anim_view)
            val toolbar = it.findViewById<GZLCapsuleView>(R.id.gzl_capsule_view)

            if (!is_type_panel) {
                panelIcon?.let { it.visibility = View.GONE }
                mainIcon?.let { it.visibility = View.VISIBLE }
                loadingView?.let { it.visibility = View.VISIBLE }
                // With no saved URL the logo keeps whatever image the layout gives it.
                defaultIconUrl?.let { u ->
                    mainIcon?.setImageURI(Uri.parse(u))
                }
            } else {
                panelIcon?.let { it.visibility = View.VISIBLE }
                mainIcon?.let { it.visibility = View.GONE }
            }

            it.setCardBackgroundColor(themeColor)
            // miniAppId wins over extraId; for example, a null miniAppId with extraId "x" reads
            // the cached theme of "x", and when both are empty the app-wide dark setting is used.
            val darkMode = if (!miniAppId.isNullOrEmpty()) {
                MiniAppThemeUtil.isMiniAppCurrentDark(
                    MiniAppOpenedCacheDataUtil.instance.getMiniAppThemeType(miniAppId)
                )
            } else if (!extraId.isNullOrEmpty()) {
                MiniAppThemeUtil.isMiniAppCurrentDark(
                    MiniAppOpenedCacheDataUtil.instance.getMiniAppThemeType(extraId)
                )
            } else {
                MiniAppThemeUtil.isAppCurrentDark()
            }

            GZLMiniAppUtil.setLottieAnimation(animView, darkMode)
            setToolbar(toolbar, darkMode)
        }
    }

    private fun setToolbar(toolbarView: GZLCapsuleView?, dark: Boolean) {
        toolbarView?.setCapsuleStyle(dark)
    }

    /**
     * After this both views are null, so a later showLoadingView without entryLoadingShow shows
     * nothing unless saveContentView is called again.
     */
    fun detachLoadingView() {
        loadingView?.visibility = View.GONE
        entryLoadingShow = false
        this.contentView?.let { it.visibility = View.VISIBLE }
        loadingView = null
        contentView = null
    }


    companion object {
        @Volatile
        private var instance: GZLEntryLoadingManager? = null

        @JvmStatic
        fun getInstance(): GZLEntryLoadingManager {
            // Double-checked locking: the volatile field lets threads skip the lock once set, and
            // the second null check inside the lock stops two threads creating separate instances.
            return instance ?: synchronized(this) {
                instance ?: GZLEntryLoadingManager().also { instance = it }
            }
        }

        private const val SHARED_ELEMENT_NAME = "shared_loading_view"
    }
}
