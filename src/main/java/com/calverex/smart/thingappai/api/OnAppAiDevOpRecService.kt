/*
 * Declares the abstract engine side of device-operation recommendation. Operation logs come in
 * through ingestDPLogs, and a TAAIRecommendationServiceConfig drives startRecommendation. Results
 * reach callers in two ways: pushed to the single listener set by setRecommendationListener, or
 * pulled through currentSnapshot for a given TAAIRefreshRequest. Model fetching reports back
 * through OnModelFetchListener instead of returning a value.
 */
package com.calverex.smart.thingappai.api

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.thingappai.recommendationservice.core.TAAIRecommendationServiceListener
import com.calverex.smart.thingappai.recommendationservice.model.TAAIDPOperationLog
import com.calverex.smart.thingappai.recommendationservice.model.TAAIRecommendationServiceConfig
import com.calverex.smart.thingappai.recommendationservice.model.TAAIRecommendationSnapshot
import com.calverex.smart.thingappai.recommendationservice.model.TAAIRefreshRequest

/**
 * Every function is abstract. changeDataScope's callback defaults to null, and
 * setRecommendationListener accepts null. The mutator passed to updateRecommendationConfig returns
 * Unit, so any change must be made on the config object it receives.
 */
abstract class OnAppAiDevOpRecService : MicroService() {
    /**
     * 获取模型版本号
     * @return 模型版本号
     */
    abstract fun getModelVersion(): String?

    /**
     * 判断模型是否就绪
     * @return 如果模型就绪返回true，否则返回false
     */
    abstract fun isModelReady(): Boolean

    /**
     * 拉取模型信息
     * @param listener 拉取结果监听器，成功时回调onSuccess()，失败时回调onError(errorCode, errorMessage)
     */
    abstract fun fetchModelInfo(listener: OnModelFetchListener)

    /**
     * 模型信息拉取结果监听接口
     */
    interface OnModelFetchListener {
        /**
         * 成功时回调
         */
        fun onSuccess()

        /**
         * 失败时回调
         * @param errorCode 错误码
         * @param errorMessage 错误信息
         */
        fun onError(errorCode: String, errorMessage: String)
    }

    /**
     * 启动推荐服务
     */
    abstract fun startRecommendation(config: TAAIRecommendationServiceConfig)

    /**
     * 停止推荐服务
     */
    abstract fun stopRecommendation()

    /**
     * Keys and values are star-projected, so reads yield Any? and need casting. Null is a possible
     * result.
     */
    abstract fun getProductLang(pid: String): Map<*, *>?


    /**
     * 切换数据范围
     */
    abstract fun changeDataScope(homeId: String, changedCallback: (() -> Unit)? = null)

    /**
     * 更新推荐配置
     */
    abstract fun updateRecommendationConfig(mutator: (config: TAAIRecommendationServiceConfig) -> Unit)

    /**
     * 手动刷新推荐
     */
    abstract fun refreshRecommendation(request: TAAIRefreshRequest)

    /**
     * 获取当前快照
     * @return 快照，如果没有快照则返回null
     */
    abstract fun currentSnapshot(request: TAAIRefreshRequest): TAAIRecommendationSnapshot?

    /**
     * 摄入设备操作日志
     */
    abstract fun ingestDPLogs(logs: List<TAAIDPOperationLog>)

    /**
     * 设置推荐服务监听器
     * @param listener 推荐服务监听器
     */
    abstract fun setRecommendationListener(
        listener: TAAIRecommendationServiceListener?
    )
}
