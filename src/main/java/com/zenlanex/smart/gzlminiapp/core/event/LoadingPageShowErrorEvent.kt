package com.zenlanex.smart.gzlminiapp.core.event

import com.calverex.android.eventbus.LiveEvent
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult

/** A mini-app's launch failed: its loading page shows the error. */
interface LoadingPageShowErrorEvent {
    fun onEvent(): LiveEvent<LoadingPageShowErrorModel>
}

class LoadingPageShowErrorModel(val miniAppId: String?, val extraId: String?, val result: GZLCheckResult<*>?)
