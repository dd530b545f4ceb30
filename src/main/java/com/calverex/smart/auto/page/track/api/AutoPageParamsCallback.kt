package com.calverex.smart.auto.page.track.api

/**
 * Takes the params of a page for the automatic page tracking.
 */
interface AutoPageParamsCallback {
    fun syncParams(params: Map<String, String>)
}
