package com.zenlanex.smart.gzlminiapp.core.view

/**
 * A page screen with a tab bar: one page per tab, the first tab's page first.
 */
abstract class GZLTabActivity : GZLBaseActivity() {

    /** The page ids of the tabs, in tab order. */
    val pageIds: MutableList<String> = mutableListOf()

    /** The tab pages lay out again (a page without a bar changed the status bar). */
    open fun requestLayoutWhenStatusBarChange() {
        window?.decorView?.requestLayout()
    }
}
