package com.calverex.smart.device.list

import android.os.Handler
import android.os.Looper
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.bean.DeviceListData
import com.calverex.smart.device.list.api.data.IDataUpdateListener
import com.calverex.smart.device.list.api.data.IDeviceUIDataContainer
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.api.ui.DeviceListState
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService

/**
 * Hands the list's items and rooms to the home page ("device_list_refresh") on the main thread,
 * at most once per [INTERVAL_MS]: updates in between are folded into the last one. An answer to
 * a request brings the list back to its normal state.
 */
class ThrottleDataListener : IDataUpdateListener {

    @Volatile
    private var pending: IDeviceUIDataContainer? = null

    private val handler = Handler(Looper.getMainLooper()) {
        val container = synchronized(this) { pending.also { pending = null } }
        if (container != null) {
            val data = DeviceListData(ArrayList(container.map.values), container.rooms)
            logDevList("ThrottleDataListener => refresh ${data.list.size} items, ${data.rooms.size} rooms")
            serviceOf<AbsHomeCommonLogicService>()?.executeBlockEx("device_list_refresh", data)
        }
        true
    }

    override fun onDataUpdate(container: IDeviceUIDataContainer, fromRequest: Boolean) {
        if (fromRequest) {
            serviceOf<AbsDeviceListService>()?.deviceListConfig?.deviceListStateHolder
                ?.switchState(DeviceListState.STATE_NORMAL, "request answered")
        }
        synchronized(this) { pending = container }
        // one refresh per interval: updates until it runs are folded into it
        if (!handler.hasMessages(MSG_REFRESH)) {
            handler.sendEmptyMessageDelayed(MSG_REFRESH, INTERVAL_MS)
        }
    }

    companion object {
        private const val INTERVAL_MS = 300L
        private const val MSG_REFRESH = 1
    }
}
