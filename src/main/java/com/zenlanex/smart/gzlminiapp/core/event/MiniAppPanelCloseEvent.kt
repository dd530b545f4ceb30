package com.zenlanex.smart.gzlminiapp.core.event

import com.calverex.android.eventbus.LiveEvent

/** The device panels shown as mini-apps close. */
interface MiniAppPanelCloseEvent {
    fun onEvent(): LiveEvent<MiniAppPanelCloseModel>
}

class MiniAppPanelCloseModel(val deviceId: String?)
