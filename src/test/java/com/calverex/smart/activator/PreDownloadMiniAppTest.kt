package com.calverex.smart.activator

import com.calverex.smart.activator.search.result.ui.fragment.PreDownloadIpcSmartPushMiniAppCallback
import com.calverex.smart.api.service.MicroServiceManager
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppPreService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The cloud's answer names the mini app that a smart camera push opens: the two known ones are
 * fetched ahead through the mini-app container's warm-up service, any other is not.
 */
@RunWith(RobolectricTestRunner::class)
class PreDownloadMiniAppTest {

    private class WarmUp : AbsMiniAppPreService() {
        val fetched = mutableListOf<String>()
        override fun preDownloadMiniApp(miniAppId: String, version: String?, callback: Any?) {
            fetched.add(miniAppId)
        }
    }

    @Test
    fun onlyTheKnownMiniAppsAreFetchedAhead() {
        val warmUp = WarmUp()
        MicroServiceManager.getInstance().registerService(AbsMiniAppPreService::class.java.name, warmUp)
        val callback = PreDownloadIpcSmartPushMiniAppCallback()

        callback.onSuccess("{\"miniAppId\":\"0000027wtw\"}")
        callback.onSuccess("{\"miniAppId\":\"0000009999\"}")
        callback.onSuccess("{\"miniAppId\":\"\"}")
        callback.onSuccess("not json")
        callback.onSuccess(null)
        callback.onError("-1", "timeout")
        callback.onSuccess("{\"miniAppId\":\"0000000432\"}")

        assertEquals(listOf("0000027wtw", "0000000432"), warmUp.fetched)
    }
}
