package com.calverex.smart.home.adv.api.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calverex.smart.home.adv.api.bean.HomeCardDataDiff
import com.calverex.smart.home.adv.api.service.ViewControllerEx
import com.calverex.smart.home.adv.api.ui.HomeCardData
import com.calverex.smart.home.adv.api.ui.ICardActionController

/**
 * A card view of card [type] made from [layout]; [controller] performs what the card asks of the
 * home page. A click goes to the card first, then to the home page.
 */
abstract class BaseViewController(
    private val type: Int,
    private val layout: Int,
    protected val controller: ICardActionController?,
    protected val editMode: Boolean
) : ViewControllerEx {

    override fun getType(): Int = type

    private var view: View? = null

    /** The view that createView made (the privacy-shielding cards hand it long presses). */
    fun getView(): View? = view

    override fun createView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(layout, parent, false).also { view = it; onViewCreated(it) }

    open fun onViewCreated(view: View) {
    }

    /** True when the card dealt with the click itself. */
    override fun onCardClicked(view: View, cardData: HomeCardData): Boolean {
        controller?.onClicked(cardData)
        return true
    }

    override fun bindDataWithPayload(view: View, data: HomeCardDataDiff?, payloads: List<Any>, cardValid: Boolean) {
        bindData(view, data, cardValid)
    }

    /** The view goes back to its state before any binding. */
    open fun reset(view: View) {
    }

    open fun canEnlarge(): Boolean = false

    open fun canReduce(): Boolean = false
}

/** A card view that may show sub-cards ([subCardsMode]). */
abstract class BaseViewControllerEx(
    type: Int,
    layout: Int,
    controller: ICardActionController?,
    editMode: Boolean,
    protected val subCardsMode: Boolean = false
) : BaseViewController(type, layout, controller, editMode)
