package com.calverex.smart.device.list.initializer

import com.calverex.smart.device.list.api.ui.IUIUpdater
import com.calverex.smart.device.list.data.listener.DeviceListDataManager

/**
 * Forwards to the shared DeviceListDataManager and keeps no state of its own.
 */
internal class SimpleUiUpdaterProxy : IUIUpdater {
    override fun updateUI(fromRequest: Boolean) {
        DeviceListDataManager.updateUI(fromRequest)
    }
}
