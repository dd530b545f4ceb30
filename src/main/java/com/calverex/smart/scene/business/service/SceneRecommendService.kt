package com.calverex.smart.scene.business.service

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.scene.business.interfaces.IRecommendWithDevicesV1Result

/**
 * Scene recommendations for devices.
 */
abstract class SceneRecommendService : MicroService() {

    /** How many devices one request may name. */
    abstract val recommendDeviceCount: Int

    /** Asks for the scenes recommended for the devices ([devIds] comma-separated). */
    abstract fun requestRecommendSceneWithDevList(devIds: String, source: String?, listener: IRecommendWithDevicesV1Result)
}
