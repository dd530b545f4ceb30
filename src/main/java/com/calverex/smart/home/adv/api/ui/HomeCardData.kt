package com.calverex.smart.home.adv.api.ui

import com.calverex.smart.home.adv.api.bean.CardInfoBean

/**
 * A card of the home page as the server lists it: its id, type, style and content.
 */
open class HomeCardData(
    var cardId: Long = 0,
    var cardType: Int = 0,
    var cardStyle: Int = 0,
    var cardContentId: String? = null,
    private var cardInfo: CardInfoBean? = null
) {
    fun getCardInfo(): CardInfoBean? = cardInfo

    fun setCardInfo(info: CardInfoBean?) {
        cardInfo = info
    }
}
