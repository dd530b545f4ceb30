/*
 * Receives pushed entry recommendations with their flow type. The device bean may be null.
 */
package com.calverex.smart.thingappai.observer

import com.calverex.smart.thingappai.bean.AbFlowDevOpRecType
import com.calverex.smart.thingappai.bean.DeviceActionUIBean

interface ITAAIRecommendEntryDataObserver {
    /**
     * @param resetDisplay 是否重置当前展示的设备
     */
    fun onDataRecommend(abFlowDevOpRecType: AbFlowDevOpRecType, deviceActionUIBean: DeviceActionUIBean?, resetDisplay: Boolean)
}
