package com.zenlanex.smart.gzlminiapp.core.event

import com.calverex.android.eventbus.LiveEvent

/** The pages of a mini-app finish, but the one named in the model. */
interface MiniAppPageFinishEvent {
    fun onEvent(): LiveEvent<MiniAppPageFinishModel>
}
