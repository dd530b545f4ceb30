/*
 * Exercises the platform config service that initMiniApp registers, found through MicroContext by
 * its interface name. setUp initialises the module, logs in and calls initMiniApp with callbacks
 * that ignore their answers, then idles the looper before the lookup. The listener records each
 * onSuccess or onError, with its hasCache flag, as a string in heard. awaitHeard polls until that
 * list reaches a count, so each test runs in the order request, await, then read the cache or
 * theme.
 */
package com.zenlanex.smart.gzlminiapp.core.platformconfig

import android.app.Activity
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.calverex.smart.api.MicroContext
import com.calverex.smart.stub.CloudStandIn
import com.garbefen.uniplugin_module.TuYaModule
import com.zenlanex.smart.gzlminiapp.open.api.platformconfig.AbsPlatformConfigService
import com.zenlanex.smart.gzlminiapp.open.api.platformconfig.OnPlatformConfigGetListener
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The platform config service that initMiniApp registers: the sample mini-app's config comes from
 * the cloud into the cache (per channel), and its powerCode colours replace the app theme's
 * variables, with their alpha variants; a mini-app the cloud doesn't know fails.
 */
@RunWith(RobolectricTestRunner::class)
class PlatformConfigServiceTest {

    /**
     * One entry per listener answer, in arrival order; awaitHeard waits on its size.
     */
    private val heard = mutableListOf<String>()
    private val listener = object : OnPlatformConfigGetListener {
        override fun onSuccess(hasCache: Boolean) { heard.add("success $hasCache") }
        override fun onError(hasCache: Boolean) { heard.add("error $hasCache") }
    }
    private lateinit var service: AbsPlatformConfigService

    @Before
    fun setUp() {
        CloudStandIn.reload()
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val module = TuYaModule()
        module.mUniSDKInstance = UniSDKInstance(page)
        val ignored = object : UniJSCallback {
            override fun invoke(data: Any?) {}
            override fun invokeAndKeepAlive(data: Any?) {}
        }
        module.init(ignored)
        module.loginWithPhonePassword("86", "13800000001", "Lin@2024", ignored)
        module.initMiniApp(ignored)
        idle()
        // The lookup comes after idle, so setup work posted to the main looper has already run.
        service = MicroContext.findServiceByInterface(AbsPlatformConfigService::class.java.name)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun cachesTheConfigAndThemesTheApp() {
        // The first request returns false, and onSuccess reports hasCache false as well: nothing
        // was cached yet.
        assertFalse(service.getAndUpdatePlatformConfig("tygarden01", "home", false, false, null, listener))
        awaitHeard(1)
        assertEquals(listOf("success false"), heard)
        val cached = JSON.parseObject(service.getPlatformConfigFromCache("tygarden01", null, "home"))
        assertEquals("Garden Notes", cached.getJSONObject("uiContent").getString("title"))
        // A channel with no cached config gives an empty string, not null.
        assertEquals("", service.getPlatformConfigFromCache("tygarden01", null, "other"))

        val theme = service.getMergeConfigAppThemeMap("tygarden01", null, "home")
        // Theme values are rgba strings; the A50 key holds the same colour with alpha 0.5.
        assertEquals("rgba(46,125,50,1.0)", theme["--app-M1"])
        assertEquals("rgba(46,125,50,0.5)", theme["--app-M1-A50"])
        assertTrue(theme.containsKey("--app-B1"))
        // The CSS form writes each variable as name:value; with no spaces.
        assertTrue(service.getMergeConfigAppThemeCSS("tygarden01", null, "home").contains("--app-M1:rgba(46,125,50,1.0);"))

        // a panel's config is kept per product
        assertFalse(service.getAndUpdatePlatformConfig("tygarden01", "home", false, true, "p-garden", listener))
        awaitHeard(2)
        // The second request for the same product returns true and onSuccess reports hasCache
        // true, so the first request filled the cache for that product.
        assertTrue(service.getAndUpdatePlatformConfig("tygarden01", "home", false, true, "p-garden", listener))
        awaitHeard(3)
        assertEquals(listOf("success false", "success false", "success true"), heard)
    }

    @Test
    fun aMiniAppTheCloudDoesNotKnowFails() {
        assertFalse(service.getAndUpdatePlatformConfig("nosuchapp", "home", false, false, null, listener))
        awaitHeard(1)
        assertEquals(listOf("error false"), heard)
        // A failed fetch caches nothing: reading the cache gives an empty string.
        assertEquals("", service.getPlatformConfigFromCache("nosuchapp", null, "home"))
    }

    /** The request runs on the io pool; its answer is posted to the main looper. */
    private fun awaitHeard(count: Int) {
        // A five-second cap; the loop ends at the count or the deadline without asserting, so a
        // timeout shows up as the next assertEquals failing.
        val end = System.currentTimeMillis() + 5000
        while (heard.size < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // Sleeping gives the io pool thread time to finish and post its answer before the next
            // idle.
            Thread.sleep(10)
        }
    }
}
