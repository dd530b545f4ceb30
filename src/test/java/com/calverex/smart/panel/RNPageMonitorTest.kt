/*
 * Checks the page monitor that the layout service creates for the React Native panel activity.
 * setUp initialises the module, logs in and asks it to open a device's panel, and openedPanel
 * builds that activity from the started intent. Each test builds an RN-style view tree under the
 * panel's react root and dispatches a pre-draw on the window's view tree. It then reads the page
 * counts that the listener recorded in seen. For a plain activity the service returns no monitor,
 * and stop ends the reports.
 */
package com.calverex.smart.panel

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.panel.base.activity.ThingRCTSmartPanelActivity
import com.calverex.smart.panelapi.AbsRNLayoutService
import com.calverex.smart.panelapi.RNPageMonitor
import com.calverex.smart.reactnative.view.ThingReactRootView
import com.calverex.smart.stub.CloudStandIn
import com.facebook.react.ReactRootView
import com.garbefen.uniplugin_module.TuYaModule
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The RN page monitor that the AI bar add-on asks the layout service for, on the device panel that
 * the uni-app module opens (goPanelWithCheckAndTip). React Native's Java views stand in for the
 * pages that its engine would add.
 */
@RunWith(RobolectricTestRunner::class)
class RNPageMonitorTest {

    private val noAnswer = object : UniJSCallback {
        override fun invoke(data: Any?) {}
        override fun invokeAndKeepAlive(data: Any?) {}
    }

    /**
     * The plain activity that hosts the module and starts the panel; it is also the screen that
     * gets no monitor.
     */
    private lateinit var page: Activity
    /**
     * Holds each report's page list in arrival order: its size counts the reports and last() is
     * the latest one.
     */
    private val seen = mutableListOf<List<View>>()
    private val listener = object : RNPageMonitor.Listener {
        override fun onRNPageUpdate(pages: List<View>) {
            seen.add(pages)
        }
    }

    @Before
    fun setUp() {
        CloudStandIn.reload()
        page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val module = TuYaModule()
        module.mUniSDKInstance = UniSDKInstance(page)
        module.init(noAnswer)
        module.loginWithPhonePassword("86", "13800000001", "Lin@2024", noAnswer)
        shadowOf(page.mainLooper).idle()
        // Opening the panel only records a started intent under Robolectric; openedPanel builds
        // the activity from it.
        module.goPanelWithCheckAndTip("6c1a9f00c0ffee03")
        shadowOf(page.mainLooper).idle()
    }

    private fun openedPanel(): ThingRCTSmartPanelActivity {
        // nextStartedActivity consumes the intent, so each test can build the panel only once.
        val intent: Intent = shadowOf(page).nextStartedActivity
        return Robolectric.buildActivity(ThingRCTSmartPanelActivity::class.java, intent).setup().get()
    }

    /**
     * Appends child to parent and returns the child, so nested calls build a chain of FrameLayouts
     * by default.
     */
    private fun group(parent: ViewGroup, child: ViewGroup = FrameLayout(parent.context)): ViewGroup {
        parent.addView(child)
        return child
    }

    @Test
    fun theMonitorCountsThePagesOfTheStackLayout() {
        val panel = openedPanel()
        val monitor = serviceOf<AbsRNLayoutService>()!!.createRNPageMonitor(panel)!!
        monitor.start(listener)

        // The panel's own layout provides this root view; the test's RN views go under it.
        val root = panel.findViewById<ThingReactRootView>(com.calverex.smart.panel.react_native.R.id.thing_fragment_reactroot)!!
        // no page yet: nothing heard
        panel.window.decorView.viewTreeObserver.dispatchOnPreDraw()
        assertEquals(0, seen.size)

        // RCTReactRoot > layout container > header/inner > pages
        val reactRoot = group(root, ReactRootView(panel)) as ReactRootView
        // Two nested groups: the layout container, then inner, whose children are the pages.
        val inner = group(group(reactRoot))
        repeat(2) { group(inner) }
        panel.window.decorView.viewTreeObserver.dispatchOnPreDraw()
        // Two children of inner give a report of two pages.
        assertEquals(2, seen.last().size)

        // a page pushed
        group(inner)
        panel.window.decorView.viewTreeObserver.dispatchOnPreDraw()
        assertEquals(3, seen.last().size)

        // After stop, a new page and a pre-draw add no report, so the listener is no longer
        // called.
        monitor.stop()
        group(inner)
        val heard = seen.size
        panel.window.decorView.viewTreeObserver.dispatchOnPreDraw()
        assertEquals(heard, seen.size)
    }

    @Test
    fun aPageWithTheGestureRootCountsEveryOtherChild() {
        val panel = openedPanel()
        val monitor = serviceOf<AbsRNLayoutService>()!!.createRNPageMonitor(panel)!!
        monitor.start(listener)
        val root = panel.findViewById<ThingReactRootView>(com.calverex.smart.panel.react_native.R.id.thing_fragment_reactroot)!!
        val reactRoot = group(root, ReactRootView(panel)) as ReactRootView
        // The gesture-handler root sits first under the ReactRootView and adds one level above the
        // container and inner.
        val inner = group(group(group(reactRoot, RNGestureHandlerRootView(panel))))
        repeat(5) { group(inner) }
        panel.window.decorView.viewTreeObserver.dispatchOnPreDraw()
        // With the gesture root present, five children count as three pages, every other child
        // from the first: indices 0, 2 and 4.
        assertEquals(3, seen.last().size)
    }

    @Test
    fun anotherScreenHasNoMonitor() {
        assertNotNull(serviceOf<AbsRNLayoutService>())
        // For a screen other than the panel activity, the service returns null instead of a
        // monitor.
        assertNull(serviceOf<AbsRNLayoutService>()!!.createRNPageMonitor(page))
    }

    /** Named as the gesture handler's root view that RN puts first in a page. */
    private class RNGestureHandlerRootView(context: android.content.Context) : FrameLayout(context)
}
