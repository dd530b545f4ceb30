/*
 * Result of a device scene-recommendation request: a map that may be null, or an error.
 */
package com.calverex.smart.scene.business.interfaces

import com.calverex.smart.scene.model.recommend.DeviceRecommendScene

interface IRecommendWithDevicesV1Result {

    fun onSuccess(res: DeviceRecommendScene?)

    fun onError(errorCode: String?, errorMsg: String?)
}
