package com.zenlanex.smart.gzlminiapp.core.api.container

import android.os.Bundle
import com.zenlanex.smart.gzlminiapp.core.api.bean.GZLBoardItem

/**
 * The container around a mini-app page: menu button, status bar, board menus and their red dots.
 */
interface IContainerView {

    fun getCurrentBundle(): Bundle?

    fun getCurrentPageId(): String?

    fun hideCustomMiniAppPageLoading()

    fun showMenuButton()

    fun hideMenuButton()

    fun showStatusBar()

    fun hideStatusBar()

    fun showBoard()

    fun resetBordMenus(onlyCurrent: Boolean, menus: List<GZLBoardItem>)

    fun resetSystemMenus(onlyCurrent: Boolean, menus: List<GZLBoardItem>)

    fun showRedBot(key: String, onlyCurrent: Boolean)

    fun hideRedBot(key: String, onlyCurrent: Boolean)
}
