package com.zenlanex.smart.gzlminiapp.core.view

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Lifecycle
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppPageConfig

/**
 * The page of a page screen: its arguments name the mini-app, the page id and path (and the
 * page's config); it shows the navigation bar and the page's web view.
 */
class GZLInnerFragment : GZLBaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val args = arguments
        miniAppId = args?.getString("miniAppId")
        extraId = args?.getString("extraId")
        pageViewModel.pageId = args?.getString("pageId")
        pageViewModel.pagePath = args?.getString("pagePath")
        miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId)
        super.onCreate(savedInstanceState)
        // a page whose path has no config of its own keeps the one its screen found
        if (pageViewModel.pageConfig.value == null) {
            (args?.getSerializable("pageConfig") as? MiniAppPageConfig)?.let {
                pageViewModel.postPageConfig(it, miniApp?.config?.darkmode == "dark")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isFragmentEnter = true
        setNavigationBarStyle(true)
        pageViewModel.setMenuButtonVisibility(
            if (pageViewModel.pageConfig.value?.isHideMenuButton == true) View.GONE else View.VISIBLE
        )
        showMiniAppLoading()
        addMiniAppView()
    }

    override fun onResume() {
        super.onResume()
        trackPage(miniAppId, pageViewModel.pagePath)
    }

    override fun isCurrentMiniAppFragment(miniAppId: String?): Boolean =
        isCurrentMiniAppFragment(miniAppId, null)

    /** This page shows now, and is of the mini-app (and extra id, when one is given). */
    override fun isCurrentMiniAppFragment(miniAppId: String?, extraId: String?): Boolean {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return false
        if (!TextUtils.equals(miniAppId, this.miniAppId)) return false
        return extraId == null || TextUtils.equals(extraId, this.extraId)
    }

    /**
     * The bar as the page's config has it: none for a custom navigation style, else the bar
     * with the config's colours (and its title when asked).
     */
    override fun setNavigationBarStyle(updateTitle: Boolean?) {
        val config = pageViewModel.pageConfig.value
        if (config != null && config.isNavigationStyleCustom) {
            gzlToolbar?.visibility = View.GONE
            return
        }
        initNavigationBar()
        if (config == null) return
        if (updateTitle == true) {
            gzlToolbar?.setNavigationBarTitle(config.getNavigationBarTitleText(miniApp), null)
        }
        gzlToolbar?.setNavigationBarColorAnim(
            config.getNavigatorBarTextColor(miniAppId),
            config.getNavigationBarBackgroundColor(miniAppId), null, null, null
        )
    }

    override fun setStatusBarStyle() {
        if (activity is GZLBaseActivity) {
            setStatusBarTextColor()
        }
    }

    override fun hideMiniAppLoading() {
        progressLoading?.visibility = View.GONE
        gzlLoadingAnimView?.visibility = View.GONE
    }

    override fun showMiniAppLoading() {
        progressLoading?.visibility = View.VISIBLE
    }

    override fun onPageFinished() {
        hideMiniAppLoading()
        super.onPageFinished()
    }
}
