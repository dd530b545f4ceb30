package com.calverex.smart.home.adv.api.service

import android.view.View
import android.view.ViewGroup
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.ui.HomeCardData

/**
 * The view of a card: made from its layout, bound to the card's content.
 */
interface ViewController {

    fun getType(): Int

    fun createView(parent: ViewGroup): View

    fun bindData(view: View, data: HomeCardDataDiff?, cardValid: Boolean)

    fun onCardClicked(view: View, cardData: HomeCardData): Boolean
}

/** A card view that can also take payloads (partial redraws). */
interface ViewControllerEx : ViewController {

    fun bindDataWithPayload(view: View, data: HomeCardDataDiff?, payloads: List<Any>, cardValid: Boolean)
}
