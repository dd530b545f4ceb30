package com.zenlanex.smart.gzlminiapp.core.api.background

/**
 * The background of a mini-app page: a colour, or an image (file or https url).
 */
interface BackgroundProtocol {

    fun setMiniAppPageBackground(data: String?, isColor: Boolean)

    fun setBackgroundColor(backgroundColor: String?)

    fun setBackgroundTextStyle(textStyle: String?)
}
