package com.calverex.smart.scene.api

import com.calverex.smart.scene.model.recommend.RecommendSceneUpdate
import kotlinx.coroutines.flow.Flow

/**
 * The scene SDK's service.
 */
interface ISceneService {

    /** Changes of recommended scenes pushed by the cloud. */
    fun loadRecommendSceneUpdateFlow(): Flow<RecommendSceneUpdate>
}
