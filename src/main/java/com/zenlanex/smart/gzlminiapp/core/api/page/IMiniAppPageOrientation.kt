package com.zenlanex.smart.gzlminiapp.core.api.page

/**
 * A page screen whose orientation the page config sets: portrait, landscape, auto ...
 */
interface IMiniAppPageOrientation {

    fun setPageOrientation(pageOrientation: String?)
}
