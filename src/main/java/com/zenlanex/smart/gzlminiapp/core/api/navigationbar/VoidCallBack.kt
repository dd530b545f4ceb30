package com.zenlanex.smart.gzlminiapp.core.api.navigationbar

/**
 * The end of a navigation-bar change.
 */
interface VoidCallBack {

    fun success()

    fun fail()
}
