package com.zenlanex.smart.gzlminiapp.core.api.navigationbar

/**
 * The navigation bar of a mini-app page: title, colours, the loading mark and the home button.
 */
interface NavigationBarProtocol {

    fun showNavigationBarLoading(callback: VoidCallBack?)

    fun hideNavigationBarLoading(callback: VoidCallBack?)

    fun setNavigationBarTitle(title: String?, callback: VoidCallBack?)

    fun setNavigationBarColor(frontColor: String?, backgroundColor: String?, animation: AnimPropObject?, callback: VoidCallBack?)

    /**
     * [listener] hears the background colour of each animation step.
     */
    fun setNavigationBarColorAnim(
        frontColor: String?,
        backgroundColor: String?,
        animation: AnimPropObject?,
        callback: VoidCallBack?,
        listener: ((Int?) -> Unit)?
    )

    fun hideHomeButton(callback: VoidCallBack?)
}
