/*
 * For one card type, gives nullable default and add-entry style ids, a force switch and an integer
 * priority.
 */
package com.calverex.smart.home.adv.api.ui

import com.calverex.smart.home.adv.api.bean.add.AddEntryBean

interface ICardStyle {
    val cardType: Int

    fun getDefaultCardStyle(data: HomeCardData): Int?

   fun force(): Boolean

    /**
     * 添加卡片入口的样式
     */
    fun getAddCardStyle(addEntryBean: AddEntryBean): Int?

    fun priority(): Int
}
