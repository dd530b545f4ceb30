/*
 * Event-bus channel that carries a mini-app's updated info to its listeners.
 */
package com.zenlanex.smart.gzlminiapp.core.event

import com.calverex.android.eventbus.LiveEvent
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo

interface UpdateMiniAppInfoEvent {
    fun updateMiniAppInfo(): LiveEvent<MiniAppInfo>
}
