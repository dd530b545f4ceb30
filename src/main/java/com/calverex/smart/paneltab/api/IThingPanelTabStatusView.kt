package com.calverex.smart.paneltab.api

import android.graphics.drawable.Drawable

/**
 * A tab's loading, error and empty states.
 */
interface IThingPanelTabStatusView {

    fun showLoading()

    fun hideLoading()

    /** retryCallback answers whether the caller handled the retry. */
    fun showException(errorCode: String, errorMsg: String, retryCallback: () -> Boolean)

    fun hideException()

    fun showEmptyDrawable(drawable: Drawable)

    fun hideEmptyDrawable()
}
