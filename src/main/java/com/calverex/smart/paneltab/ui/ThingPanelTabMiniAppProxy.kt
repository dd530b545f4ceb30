/*
 * Forwards mini-app page commands from one host-facing fragment to its child fragments, covering
 * pull-to-refresh, background, menus, status bar, navigation bar and page navigation. Pull-refresh
 * and background styling go to every child that implements the matching interface. All other
 * calls, queries included, go only to the first entry of childFragmentManager.fragments. Each
 * method first checks isAdded, because childFragmentManager throws IllegalStateException while the
 * fragment has no host. It then returns quietly, or with false or null, when no suitable child
 * exists.
 */
package com.calverex.smart.paneltab.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zenlanex.smart.gzlminiapp.core.api.background.BackgroundProtocol
import com.zenlanex.smart.gzlminiapp.core.api.bean.GZLBoardItem
import com.zenlanex.smart.gzlminiapp.core.api.callback.IChannelCallback
import com.zenlanex.smart.gzlminiapp.core.api.container.IContainerView
import com.zenlanex.smart.gzlminiapp.core.api.debug.IDebugKitSpec
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.AnimPropObject
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.NavigationBarProtocol
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.VoidCallBack
import com.zenlanex.smart.gzlminiapp.core.api.navigator.INavigatorSpec
import com.zenlanex.smart.gzlminiapp.core.api.pullrefresh.IUniScrollManagerSpec

/**
 * Has no fields of its own. The child fragment list is the only state the methods read, so results
 * change as children are added or removed.
 */
open class ThingPanelTabMiniAppProxy : Fragment(), IUniScrollManagerSpec, IDebugKitSpec,
    NavigationBarProtocol, BackgroundProtocol, INavigatorSpec, IContainerView {
    /**
     * Every child implementing IUniScrollManagerSpec gets the call, and the safe cast skips the
     * rest. For example, with two matching children both start refreshing for the same miniAppId.
     */
    override fun startPullDownRefresh(miniAppId: String?) {
        if (!isAdded) return
        childFragmentManager.fragments.forEach {
            (it as? IUniScrollManagerSpec)?.startPullDownRefresh(miniAppId)
        }
    }

    override fun stopPullDownRefresh(miniAppId: String?) {
        if (!isAdded) return
        childFragmentManager.fragments.forEach {
            (it as? IUniScrollManagerSpec)?.stopPullDownRefresh(miniAppId)
        }
    }

    /**
     * Only the first child is asked. With children [A, B] where only B implements
     * IUniScrollManagerSpec, the answer is false even though B would match.
     */
    override fun isCurrentMiniAppFragment(miniAppId: String?): Boolean {
        if (!isAdded) return false
        // The empty check guards fragments[0], which would throw IndexOutOfBoundsException on an
        // empty list.
        if (childFragmentManager.fragments.isEmpty()) return false
        return (childFragmentManager.fragments[0] as? IUniScrollManagerSpec)
            ?.isCurrentMiniAppFragment(miniAppId) ?: false
    }

    /**
     * Follows the same first-child rule as the one-argument overload, with extraId passed through
     * unchanged.
     */
    override fun isCurrentMiniAppFragment(miniAppId: String?, extraId: String?): Boolean {
        if (!isAdded) return false
        if (childFragmentManager.fragments.isEmpty()) return false
        return (childFragmentManager.fragments[0] as? IUniScrollManagerSpec)
            ?.isCurrentMiniAppFragment(miniAppId, extraId) ?: false
    }

    override fun setMiniAppPageBackground(data: String?, isColor: Boolean) {
    }

    /**
     * Like pull-refresh, the background colour is broadcast to every BackgroundProtocol child
     * rather than sent only to the first.
     */
    override fun setBackgroundColor(backgroundColor: String?) {
        if (!isAdded) return
        childFragmentManager.fragments.forEach {
            (it as? BackgroundProtocol)?.setBackgroundColor(backgroundColor)
        }
    }

    override fun setBackgroundTextStyle(textStyle: String?) {
        if (!isAdded) return
        childFragmentManager.fragments.forEach {
            (it as? BackgroundProtocol)?.setBackgroundTextStyle(textStyle)
        }
    }

    /**
     * Returns null in three cases: the fragment is not added, there are no children, or the first
     * child is not an IContainerView.
     */
    override fun getCurrentBundle(): Bundle? {
        if (!isAdded) return null
        if (childFragmentManager.fragments.isEmpty()) return null
        return (childFragmentManager.fragments[0] as? IContainerView)
            ?.getCurrentBundle()
    }

    override fun getCurrentPageId(): String? {
        if (!isAdded) return null
        if (childFragmentManager.fragments.isEmpty()) return null
        return (childFragmentManager.fragments[0] as? IContainerView)
            ?.getCurrentPageId()
    }

    override fun hideCustomMiniAppPageLoading() {

    }

    /**
     * Commands sent to the first child return silently when they cannot be delivered, so callers
     * get no signal that nothing happened.
     */
    override fun hideMenuButton() {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments[0] as? IContainerView)
            ?.hideMenuButton()
    }

    override fun hideRedBot(key: String, onlyCurrent: Boolean) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments[0] as? IContainerView)
            ?.hideRedBot(key, onlyCurrent)
    }

    override fun hideStatusBar() {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments[0] as? IContainerView)
            ?.hideStatusBar()
    }

    /**
     * The menus list is handed to the child as the same reference. This proxy neither copies nor
     * filters it.
     */
    override fun resetBordMenus(onlyCurrent: Boolean, menus: List<GZLBoardItem>) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments[0] as? IContainerView)
            ?.resetBordMenus(onlyCurrent, menus)
    }

    override fun resetSystemMenus(onlyCurrent: Boolean, menus: List<GZLBoardItem>) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments[0] as? IContainerView)
            ?.resetSystemMenus(onlyCurrent, menus)
    }

    override fun showBoard() {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments[0] as? IContainerView)
            ?.showBoard()
    }

    override fun showMenuButton() {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments[0] as? IContainerView)
            ?.showMenuButton()
    }

    override fun showRedBot(key: String, onlyCurrent: Boolean) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments[0] as? IContainerView)
            ?.showRedBot(key, onlyCurrent)
    }

    override fun showStatusBar() {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments[0] as? IContainerView)
            ?.showStatusBar()
    }

    /**
     * A script reaches only the first child, and only if that child implements IDebugKitSpec.
     * Otherwise the script is dropped.
     */
    override fun evaluateScript(script: String?) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments[0] as? IDebugKitSpec)
            ?.evaluateScript(script)
    }

    /**
     * When a guard drops the call, this proxy never invokes callBack, so a caller waiting on it
     * gets no reply.
     */
    override fun hideHomeButton(callBack: VoidCallBack?) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments[0] as? NavigationBarProtocol)
            ?.hideHomeButton(callBack)
    }

    override fun hideNavigationBarLoading(callBack: VoidCallBack?) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments[0] as? NavigationBarProtocol)
            ?.hideNavigationBarLoading(callBack)
    }

    override fun setNavigationBarColor(
        frontColorIn: String?,
        backgroundColorIn: String?,
        animation: AnimPropObject?,
        callBack: VoidCallBack?
    ) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments[0] as? NavigationBarProtocol)
            ?.setNavigationBarColor(
                frontColorIn, backgroundColorIn,
                animation, callBack
            )
    }

    /**
     * Both resultCallback and the Int-taking callBack are handed to the child untouched. The proxy
     * does not call either one itself.
     */
    override fun setNavigationBarColorAnim(
        frontColor: String?,
        backgroundColor: String?,
        animation: AnimPropObject?,
        resultCallback: VoidCallBack?,
        callBack: ((Int?) -> Unit)?
    ) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments[0] as? NavigationBarProtocol)
            ?.setNavigationBarColorAnim(
                frontColor, backgroundColor, animation,
                resultCallback, callBack
            )
    }

    override fun setNavigationBarTitle(title: String?, callBack: VoidCallBack?) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments[0] as? NavigationBarProtocol)
            ?.setNavigationBarTitle(title, callBack)
    }

    override fun showNavigationBarLoading(callback: VoidCallBack?) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments[0] as? NavigationBarProtocol)
            ?.showNavigationBarLoading(callback)
    }

    /**
     * Navigation goes to the first child when it implements INavigatorSpec, and a null delta is
     * passed on as it is. If a guard stops the call, callback is not invoked.
     */
    override fun navigateBack(url: String?, delta: Int?, callback: IChannelCallback) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments[0] as? INavigatorSpec)
            ?.navigateBack(url, delta, callback)
    }

    override fun navigateTo(url: String?, type: String?, callback: IChannelCallback) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments[0] as? INavigatorSpec)
            ?.navigateTo(url, type, callback)
    }

    override fun reLaunch(url: String?, callback: IChannelCallback) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments[0] as? INavigatorSpec)
            ?.reLaunch(url, callback)
    }

    override fun redirectTo(url: String?, callback: IChannelCallback) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments[0] as? INavigatorSpec)
            ?.redirectTo(url, callback)
    }

    /**
     * switchTab follows the same first-child rule as the other navigation calls, so a matching
     * child at a later index is never reached.
     */
    override fun switchTab(url: String?, callback: IChannelCallback) {
        if (!isAdded) return
        if (childFragmentManager.fragments.isEmpty()) return
        (childFragmentManager.fragments[0] as? INavigatorSpec)
            ?.switchTab(url, callback)
    }
}
