/*
 * Exercises the mini-app panel tabs without a real mini-app engine. Pages is registered as the
 * mini-app fragment service and records each request and its render callback, and the tab
 * factories are checked before and after that registration. The relay test adds a Page child to
 * ThingPanelTabMiniAppProxy and checks that scroll and background calls reach it. The status view
 * test steps through the loading, error and empty states; a handler can veto the error's retry,
 * and the view holds one child at a time.
 */
package com.calverex.smart.paneltab

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.panelcaller.R
import com.calverex.smart.paneltab.api.IPanelTabFragLifecycle
import com.calverex.smart.paneltab.factory.ThingMiniAppPanelTab
import com.calverex.smart.paneltab.factory.ThingMiniAppTab
import com.calverex.smart.paneltab.ui.ThingPanelTabMiniAppProxy
import com.calverex.smart.paneltab.ui.ThingPanelTabStatusView
import com.calverex.smart.sdk.bean.UiInfo
import com.zenlanex.smart.gzlminiapp.core.api.background.BackgroundProtocol
import com.zenlanex.smart.gzlminiapp.core.api.pullrefresh.IUniScrollManagerSpec
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppMixFragmentService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The mini-app panel tabs: the factories over the mini-app fragment service, the relay fragment
 * and the loading / error / empty view.
 */
@RunWith(RobolectricTestRunner::class)
class PanelTabTest {

    /** A mini-app side that records what it was asked to make. */
    private class Pages : AbsMiniAppMixFragmentService() {
        /**
         * One line per request, holding the arguments the factory passed, in call order.
         */
        val asked = mutableListOf<String>()
        /**
         * Render callbacks are kept so the test can fire them later and count onRenderSuccess.
         */
        val rendered = mutableListOf<() -> Unit>()

        override fun createPanelFragment(
            deviceId: String?, groupId: Long, bizClientId: String?, params: Bundle, onRenderSuccess: () -> Unit
        ): Fragment? {
            // A null bizClientId means no mini-app panel; returning null here makes the factory
            // return null for such a product.
            if (bizClientId == null) return null
            // Logs the device, group, client id and the from param, for example "panel dev1 0 app1
            // tab".
            asked.add("panel $deviceId $groupId $bizClientId ${params.getString("from")}")
            rendered.add(onRenderSuccess)
            return Fragment()
        }

        override fun createMixFragment(clientId: String, params: Bundle, onRenderSuccess: () -> Unit): Fragment {
            // Logs the client id and the number of params; the expected "mix app1 0" shows the tab
            // passes an empty bundle.
            asked.add("mix $clientId ${params.size()}")
            rendered.add(onRenderSuccess)
            return Fragment()
        }
    }

    /** A mini-app page as the relay's child. */
    class Page : Fragment(), IUniScrollManagerSpec, BackgroundProtocol {
        val calls = mutableListOf<String>()
        override fun startPullDownRefresh(miniAppId: String?) { calls.add("refresh $miniAppId") }
        override fun stopPullDownRefresh(miniAppId: String?) {}
        /**
         * Only app1 counts as current, so the relay's answer shows whether it consulted this
         * child.
         */
        override fun isCurrentMiniAppFragment(miniAppId: String?) = miniAppId == "app1"
        override fun isCurrentMiniAppFragment(miniAppId: String?, extraId: String?) = false
        override fun setMiniAppPageBackground(data: String?, isColor: Boolean) {}
        override fun setBackgroundColor(backgroundColor: String?) { calls.add("color $backgroundColor") }
        override fun setBackgroundTextStyle(textStyle: String?) {}
    }

    @Test
    fun theTabsMakeMiniAppPagesAndReportTheirRendering() {
        val uiInfo = UiInfo().apply { bizClientId = "app1" }
        // without the mini-app service no tab page is made
        assertNull(ThingMiniAppPanelTab().createOrGetPanelFragment("dev1", 0, uiInfo, null, null))
        assertNull(ThingMiniAppTab().createOrGetPanelFragment("app1", null, null))

        val pages = Pages()
        MicroServiceManager.getInstance().registerService(AbsMiniAppMixFragmentService::class.java.name, pages)
        var renders = 0
        val lifecycle = object : IPanelTabFragLifecycle {
            override fun onRenderSuccess() { renders++ }
        }
        val panelTab = ThingMiniAppPanelTab()
        assertEquals("SMART_MINIPG", panelTab.getPanelType("dev1", 0))
        // uiInfo's bizClientId app1 is the client id the factory passes on, together with the
        // bundle's from value.
        val panel = panelTab.createOrGetPanelFragment("dev1", 0, uiInfo, Bundle().apply { putString("from", "tab") }, lifecycle)!!
        val app = ThingMiniAppTab().createOrGetPanelFragment("app1", null, lifecycle)!!
        assertEquals(listOf("panel dev1 0 app1 tab", "mix app1 0"), pages.asked)
        // Each factory makes its own fragment; the two tabs do not share one.
        assertTrue(panel.getFragment() !== app.getFragment())
        // Firing both stored callbacks reaches the shared lifecycle once each, which gives two
        // renders.
        pages.rendered.forEach { it() }
        assertEquals(2, renders)

        // a product with no mini-app panel gets none
        assertNull(panelTab.createOrGetPanelFragment("dev2", 0, UiInfo(), null, lifecycle))
    }

    @Test
    fun theRelayPassesCallsToItsPages() {
        val proxy = ThingPanelTabMiniAppProxy()
        // With no child page yet, the relay answers false.
        assertFalse(proxy.isCurrentMiniAppFragment("app1"))
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(proxy, "tab").commitNow()
        val page = Page()
        // The page is added to the relay's child fragment manager, which is where the relay finds
        // it.
        proxy.childFragmentManager.beginTransaction().add(page, "page").commitNow()

        assertTrue(proxy.isCurrentMiniAppFragment("app1"))
        assertFalse(proxy.isCurrentMiniAppFragment("app2"))
        proxy.startPullDownRefresh("app1")
        proxy.setBackgroundColor("#112233")
        // Both calls reached the page, in the order they were made.
        assertEquals(listOf("refresh app1", "color #112233"), page.calls)
        // the page is no container view
        assertNull(proxy.getCurrentPageId())
    }

    @Test
    fun theStatusViewLoadsFailsRetriesAndShowsEmpty() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val status = ThingPanelTabStatusView(activity)
        // The view shows one child at a time; index 0 is the current one, which is loading at
        // first.
        val loading = status.getChildAt(0)
        assertEquals(R.id.paneltab_animation_view, loading.requireViewById<android.view.View>(R.id.paneltab_animation_view).id)
        // The loading view already has an animation set when the status view is constructed.
        assertTrue(loading.requireViewById<android.view.View>(R.id.paneltab_animation_view).animation != null)

        var handled = false
        // The retry handler returns handled; true means the handler took the click itself.
        status.showException("500", "Timeout", { handled })
        val error = status.getChildAt(0)
        // The content text is the message followed by the code: Timeout, then 500.
        assertEquals("Timeout500", error.requireViewById<TextView>(R.id.paneltab_exception_content).text.toString())
        handled = true
        error.requireViewById<TextView>(R.id.paneltab_exception_button).performClick()
        // A handler that returns true keeps the error view in place.
        assertSame(error, status.getChildAt(0))
        handled = false
        error.requireViewById<TextView>(R.id.paneltab_exception_button).performClick()
        // A handler that returns false brings back the same loading instance as before, still as
        // the only child.
        assertSame(loading, status.getChildAt(0))
        assertEquals(1, status.childCount)

        val picture = ColorDrawable(0xFF00FF00.toInt())
        status.showEmptyDrawable(picture)
        // The empty view displays the given drawable instance itself.
        assertSame(picture, status.getChildAt(0).requireViewById<ImageView>(R.id.paneltab_empty_iv).drawable)
    }
}
