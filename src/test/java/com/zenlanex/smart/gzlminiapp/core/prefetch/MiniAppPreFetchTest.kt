package com.zenlanex.smart.gzlminiapp.core.prefetch

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.garbefen.uniplugin_module.TuYaModule
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * A mini-app opened from TuYaModule: its page script runs in the JS engine and tells the
 * container through the V8 bridge that the service loaded, and the API that its config asks
 * ahead (preFetch, with ${miniAppId} filled in) is fetched from the cloud by GZLPreFetchAtop and
 * kept for the mini-app.
 */
@RunWith(RobolectricTestRunner::class)
class MiniAppPreFetchTest {

    private val module = TuYaModule()

    @After
    fun tearDown() = module.clearCacheMiniApp()

    @Test
    fun theConfigsPreFetchIsKeptForTheMiniApp() {
        module.mUniSDKInstance = UniSDKInstance(Robolectric.buildActivity(Activity::class.java).setup().get())
        val ignored = object : UniJSCallback {
            override fun invoke(data: Any?) {}
            override fun invokeAndKeepAlive(data: Any?) {}
        }
        module.initMiniApp(ignored)
        module.openMiniAppByAppId("tygarden01")

        val api = "thing.m.miniapp.platform.config.get"
        await { GZLPreFetchDataManager.getPreFetchData("tygarden01", api) != null }
        val config = GZLPreFetchDataManager.getPreFetchData("tygarden01", api) as JSONObject
        assertEquals("Garden Notes", config.getJSONObject("uiContent").getString("title"))
        await { GZLMiniAppManager.getInstance().getMiniApp("tygarden01")?.isServiceLoaded == true }
    }

    /** The launch runs on background threads and answers on the main looper. */
    private fun await(condition: () -> Boolean) {
        for (i in 0 until 200) {
            if (condition()) return
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }
}
