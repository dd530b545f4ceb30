/*
 * Picks where a pairing-assistant entry goes in the display list. It goes before the first normal
 * title item, otherwise before the first failed or retrying device.
 */
package com.calverex.smart.activator.search.result.util

import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.plug.api.enums.ThingDeviceStateEnum

internal object PairingAssistantInsertPositionResolver {

    fun computeInsertPos(list: List<ThingDisplayActiveBean>): Int {
        list.indexOfFirst { it.deviceItemType == ThingDisplayActiveBean.DeviceItemType.NORMAL_TITLE_ITEM_TYPE }
            .takeIf { it >= 0 }
            ?.let { return it }
        list.indexOfFirst {
            it.deviceState == ThingDeviceStateEnum.DEVICE_FAIL_STATE ||
                it.deviceState == ThingDeviceStateEnum.DEVICE_RETRY_STATE
        }.takeIf { it >= 0 }
            ?.let { return it }
        // Neither match, including an empty list, gives -1, which callers must treat as no
        // position.
        return -1
    }
}
