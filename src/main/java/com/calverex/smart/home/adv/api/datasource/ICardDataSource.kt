/*
 * Gives a card's content from either a suspend call or a blocking one, both taking the
 * HomeCardData; a third call gives the card's style change, and each result may be null.
 */
package com.calverex.smart.home.adv.api.datasource

import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.bean.HomeDiyCardStyle
import com.calverex.smart.home.adv.api.ui.HomeCardData

/**
 * Supplies the content of the cards of one type.
 */
interface ICardDataSource {

    suspend fun queryContentDataAsync(card: HomeCardData): HomeCardDataDiff?

    fun queryContentData(card: HomeCardData): HomeCardDataDiff?

    fun queryStyleChangeData(card: HomeCardData): HomeDiyCardStyle?
}
