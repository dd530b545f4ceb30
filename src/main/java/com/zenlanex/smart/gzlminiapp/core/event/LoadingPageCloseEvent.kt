package com.zenlanex.smart.gzlminiapp.core.event

import com.calverex.android.eventbus.LiveEvent

/** A mini-app's first page has come: its loading page closes. */
interface LoadingPageCloseEvent {
    fun onEvent(): LiveEvent<LoadingPageCloseModel>
}

class LoadingPageCloseModel(val miniAppId: String?, val extraId: String?)
