package com.zenlanex.smart.gzlminiapp.core.event

import com.calverex.android.eventbus.LiveEvent

/** A mini-app closes: its page screens finish. */
interface MiniAppCloseEvent {
    fun onEvent(): LiveEvent<MiniAppCloseModel>
}

class MiniAppCloseModel(val miniAppId: String?, val extraId: String?)
