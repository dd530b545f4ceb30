package com.zenlanex.smart.gzlminiapp.core.api.miniapp

import androidx.lifecycle.Observer
import com.calverex.smart.api.service.MicroService

/**
 * A running mini-app's UI data by key, which other parts of the app observe.
 */
abstract class AbsMiniAppUiStateService : MicroService() {
    abstract fun subscribeUiExtraData(miniAppId: String, key: String, observer: Observer<Any>)
    abstract fun unsubscribeUiExtraData(miniAppId: String, key: String, observer: Observer<Any>)
}
