package com.calverex.smart.advertisement.admob.api

import com.calverex.smart.advertisement.admob.api.bean.RewardedPlayStatus

/**
 * 播放流程事件回调
 */
interface IRewardedPlayFlowListener {

    /** 广告加载状态回调 */
    fun onLoadingStateChanged(isLoading: Boolean)

    /**
     * 查询播放状态成功
     *
     * @param status 播放流程状态
     */
    fun onPlayStatusFetched(status: RewardedPlayStatus)

    /**
     * 查询播放状态失败
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    fun onPlayStatusFetchFailed(errorCode: String, errorMsg: String)

    /** 广告加载失败回调 */
    fun onAdLoadFailedInFlow(errorMsg: String)

    /** 单次播放完成 */
    fun onSinglePlayCompleted(currentRound: Int, currentPlayInRound: Int)

    /** 播放流程完成 */
    fun onPlayFlowCompleted(totalPlaysCompleted: Int)
}
