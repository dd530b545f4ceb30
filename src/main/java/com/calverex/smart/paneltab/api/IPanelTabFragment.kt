package com.calverex.smart.paneltab.api

import android.os.Bundle
import com.calverex.smart.sdk.bean.UiInfo

/**
 * Makes the panel page of one panel type for a device's (or group's) panel tab.
 */
interface IPanelTabFragment {

    fun createOrGetPanelFragment(
        deviceId: String?,
        groupId: Long,
        uiInfo: UiInfo,
        params: Bundle?,
        lifecycle: IPanelTabFragLifecycle?
    ): IContainerFragment?

    fun getPanelType(deviceId: String?, groupId: Long): String
}
