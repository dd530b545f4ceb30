package com.zenlanex.smart.gzlminiapp.core.event

import com.calverex.android.eventbus.LiveEvent

/** A network API call of a mini-app under IDE debugging, for the IDE's network panel. */
interface IDEDebugAppNetworkEvent {
    fun onEvent(): LiveEvent<IDEDebugAppNetworkModel>
}
