/*
 * Supplies content and style for the privacy shielding card without looking at the card argument.
 * The synchronous query returns a new PrivacyShieldingCardData on each call, the suspend query
 * always returns null, and every style query builds a new PrivacyShieldingDiyCardStyle.
 */
package com.calverex.smart.camera

import android.content.Context
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.bean.HomeDiyCardStyle
import com.calverex.smart.home.adv.api.datasource.ICardDataSource
import com.calverex.smart.home.adv.api.ui.HomeCardData

class PrivacyShieldingCardDataSource(private val context: Context) : ICardDataSource {
    override suspend fun queryContentDataAsync(card: HomeCardData): HomeCardDataDiff? = null

    override fun queryContentData(card: HomeCardData): HomeCardDataDiff? = PrivacyShieldingCardData("", "")

    override fun queryStyleChangeData(card: HomeCardData): HomeDiyCardStyle? = PrivacyShieldingDiyCardStyle()
}
