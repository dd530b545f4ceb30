package com.calverex.smart.home

/**
 * A pop-up of the home page. The pop-up service shows them one at a time, by priority; each calls
 * back when it is done so the next may show.
 */
interface IPopView {

    fun show(callback: () -> Unit)

    fun category(): Int

    fun priority(): Int

    fun isCanShow(): Boolean

    fun tag(): String

    /** Whether it may show again after it showed once in this queue. */
    fun isCanMuliShow(): Boolean = false
}
