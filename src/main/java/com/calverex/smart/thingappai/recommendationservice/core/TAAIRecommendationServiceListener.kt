/*
 * Single-method callback that delivers recommendation snapshots. The request may be null, but the
 * snapshot never is.
 */
package com.calverex.smart.thingappai.recommendationservice.core

import com.calverex.smart.thingappai.recommendationservice.model.TAAIRecommendationSnapshot
import com.calverex.smart.thingappai.recommendationservice.model.TAAIRefreshRequest

interface TAAIRecommendationServiceListener {
    /**
     * 推荐结果回调
     */
    fun onRecommendationResult(request: TAAIRefreshRequest?, snapshot: TAAIRecommendationSnapshot)
}
