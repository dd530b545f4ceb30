package com.zenlanex.smart.gzlminiapp.core.event

import com.calverex.android.eventbus.LiveEvent

/** The board (more menu) of the mini-apps: a red dot changed, by its key. */
interface EventDefineOfGZLMiniAppBoardEvent {
    fun boardRedBotRefresh(): LiveEvent<String>
}
