package com.zenlanex.smart.gzlminiapp.core.service

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.zenlanex.smart.gzlminiapp.core.api.miniapp.AbsMiniAppUiStateService
import java.util.concurrent.ConcurrentHashMap

/** Each mini-app's UI data is a live value per key; observers hear its current value and each change. */
class MiniAppUiStateService : AbsMiniAppUiStateService() {
    private val data = ConcurrentHashMap<String, MutableLiveData<Any>>()

    private fun liveData(miniAppId: String, key: String) =
        data.getOrPut("$miniAppId#$key") { MutableLiveData<Any>() }

    override fun subscribeUiExtraData(miniAppId: String, key: String, observer: Observer<Any>) {
        liveData(miniAppId, key).observeForever(observer)
    }

    override fun unsubscribeUiExtraData(miniAppId: String, key: String, observer: Observer<Any>) {
        data["$miniAppId#$key"]?.removeObserver(observer)
    }
}
