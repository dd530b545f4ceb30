/*
 * Declares the abstract UI-side recommendation service. Callers can read the first recommended
 * device action, check readiness and the A/B flow type, and subscribe observers for entry data.
 * They can also open the action dialog with a Context and report exposure and click tracking.
 */
package com.calverex.smart.thingappai.api

import android.content.Context
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.thingappai.bean.AbFlowDevOpRecType
import com.calverex.smart.thingappai.bean.DeviceActionUIBean
import com.calverex.smart.thingappai.observer.ITAAIRecommendEntryDataObserver

abstract class OnAppAIDevOpRecUIService : MicroService() {
    /**
     * The return type is non-null, unlike the nullable bean that ITAAIRecommendEntryDataObserver
     * receives.
     */
    abstract fun getFirstRecommendDevice(): DeviceActionUIBean

    /**
     *
     * @return true if the recommendation is ready, otherwise false
     */
    abstract fun isRecommendationReady(): Boolean

    abstract fun registerRecommendEntryDataObserver(observer: ITAAIRecommendEntryDataObserver)

    abstract fun unregisterRecommendEntryDataObserver(observer: ITAAIRecommendEntryDataObserver)

    abstract fun getAbFlowDevOpRecType(): AbFlowDevOpRecType

    abstract fun showDeviceActionExecuteDialog(context: Context)

    abstract fun trackRecommendExposure()

    abstract fun trackRecommendClick()
}
