package com.zenlanex.smart.gzlminiapp.core.app

/**
 * Red dots on a mini-app's board items, per page or for all pages.
 */
interface IGZLBoardRedBotManger {
    fun showRedBot(key: String, pagePath: String, onlyCurrent: Boolean)
    fun hiddenRedBot(key: String, pagePath: String, onlyCurrent: Boolean)
    fun isRedBotShown(key: String, pagePath: String): Boolean
    fun getAllRedBotNum(pagePath: String): Int
}
