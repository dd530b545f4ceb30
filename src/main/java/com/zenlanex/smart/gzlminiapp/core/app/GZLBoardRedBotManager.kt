/*
 * Keeps two tables for one mini-app: the all-pages state by key, and per-page overrides by page
 * path and then key. Setting a key for all pages erases that key's overrides on every page, so the
 * newest all-pages call takes effect everywhere until a later page-only call overrides it again.
 * Every read and write synchronizes on the instance.
 */
package com.zenlanex.smart.gzlminiapp.core.app

/**
 * Red dots of one mini-app. A page-only dot or hide wins over the all-pages state of the key.
 */
class GZLBoardRedBotManager private constructor(private val miniApp: MiniApp) : IGZLBoardRedBotManger {

    private val allPages = mutableMapOf<String, Boolean>()
    private val perPage = mutableMapOf<String, MutableMap<String, Boolean>>()

    companion object {
        fun newInstance(miniApp: MiniApp): IGZLBoardRedBotManger = GZLBoardRedBotManager(miniApp)
    }

    @Synchronized
    private fun set(key: String, pagePath: String, onlyCurrent: Boolean, shown: Boolean) {
        if (onlyCurrent) {
            perPage.getOrPut(pagePath) { mutableMapOf() }[key] = shown
        } else {
            allPages[key] = shown
            perPage.values.forEach { it.remove(key) }
        }
    }

    override fun showRedBot(key: String, pagePath: String, onlyCurrent: Boolean) = set(key, pagePath, onlyCurrent, true)

    override fun hiddenRedBot(key: String, pagePath: String, onlyCurrent: Boolean) = set(key, pagePath, onlyCurrent, false)

    @Synchronized
    override fun isRedBotShown(key: String, pagePath: String): Boolean =
        perPage[pagePath]?.get(key) ?: allPages[key] ?: false

    @Synchronized
    override fun getAllRedBotNum(pagePath: String): Int =
        (allPages.keys + (perPage[pagePath]?.keys ?: emptySet())).count { isRedBotShown(it, pagePath) }
}
