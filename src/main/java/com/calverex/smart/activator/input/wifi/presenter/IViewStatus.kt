package com.calverex.smart.activator.input.wifi.presenter

/**
 * What the Wi-Fi list page shows: titles and which buttons are visible.
 */
interface IViewStatus {
    fun titleName(): String
    fun secondTitleName(): String
    fun refreshFinishTitleName(): String?
    fun chooseOtherHotSpotVisible(): Boolean
    fun skipWifiInputVisible(): Boolean
    fun refreshButtonVisible(): Boolean
    fun manualInputVisiable(): Boolean
    fun notFindMyWifiVisible(): Boolean
    fun toolBarLeftActionButtonVisible(): Boolean
    fun toolBarRightActionButtonVisible(): Boolean
}
