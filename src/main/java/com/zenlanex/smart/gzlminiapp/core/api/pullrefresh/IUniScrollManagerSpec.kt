package com.zenlanex.smart.gzlminiapp.core.api.pullrefresh

/**
 * A page that runs the mini-app's pull-down refresh (the plugins start and stop it).
 */
interface IUniScrollManagerSpec {

    fun startPullDownRefresh(miniAppId: String?)

    fun stopPullDownRefresh(miniAppId: String?)

    fun isCurrentMiniAppFragment(miniAppId: String?): Boolean

    fun isCurrentMiniAppFragment(miniAppId: String?, extraId: String?): Boolean
}
