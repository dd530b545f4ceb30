package com.zenlanex.smart.gzlminiapp.core.event

import com.calverex.android.eventbus.LiveEvent

/** A page's diff layer turns on or off. */
interface PageDiffLayerEnableEvent {
    fun onEvent(): LiveEvent<PageDiffLayerEnableModel>
}
