package com.calverex.smart.scene.model.recommend

/**
 * The scenes recommended for devices: device id to its recommendations, best first.
 */
class DeviceRecommendScene : HashMap<String, List<RecommendScene?>>()

/** One recommended scene. */
class RecommendScene {
    var recommendId: String? = null
    var name: String? = null
    var libraryId: String? = null
    var recommendSource: String? = null
    var displayColor: String? = null
    var jumpType: Int? = null
    var jumpUrl: String? = null
    var iconUrl: String? = null
    var iconTitle: String? = null
}

/** A change of a home's recommended scenes ([operateType] < 0: nothing to reload). */
class RecommendSceneUpdate(val ownerId: String, val recommendId: String, val operateType: Int)
