package com.calverex.smart.home.adv.api.interf

/**
 * Decides whether a card entry is shown.
 */
fun interface ICardEntryFilter {

    fun isShow(cardType: Int, contentId: String?): Boolean
}
