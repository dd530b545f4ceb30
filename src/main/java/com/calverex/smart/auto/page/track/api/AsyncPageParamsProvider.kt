package com.calverex.smart.auto.page.track.api

/**
 * A page that hands its tracking params later, once it knows them.
 */
interface AsyncPageParamsProvider {
    fun setPageParamsCallback(callback: AutoPageParamsCallback)
}
