/*
 * Adds to IUiCard a factory for an extended controller that takes a non-null action controller,
 * with sub-card mode off by default.
 */
package com.calverex.smart.home.adv.api.ui

import com.calverex.smart.home.adv.api.base.BaseViewControllerEx

/**
 * @desc 支持上扩特殊卡片独占
 */
interface IUiCardEx : IUiCard {
    fun createControllerEx(controller: ICardActionController, editMode: Boolean, subCardsMode: Boolean = false): BaseViewControllerEx
}
