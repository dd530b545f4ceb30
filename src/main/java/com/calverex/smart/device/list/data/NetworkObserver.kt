/*
 * Listens on the SDK event bus only between the lifecycle's onCreate and onDestroy, and forwards
 * network availability to the minor-data event handler.
 */
package com.calverex.smart.device.list.data

import androidx.lifecycle.LifecycleOwner

import com.calverex.smart.android.base.event.NetWorkStatusEventModel
import com.calverex.smart.device.list.api.data.minor.IMinorDataEventHandler
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper
import com.calverex.smart.sdk.ThingSdk

class NetworkObserver(private val handler: IMinorDataEventHandler) : SimpleLifecycleWrapper() {

    override fun onCreate(owner: LifecycleOwner) {
        ThingSdk.getEventBus().register(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        ThingSdk.getEventBus().unregister(this)
    }

    fun onEvent(eventModel: NetWorkStatusEventModel) {
        // Only events reporting the network as available are forwarded; loss of network is
        // ignored.
        if (eventModel.isAvailable) {
            handler.notifyEvent(1)
        }
    }

}
