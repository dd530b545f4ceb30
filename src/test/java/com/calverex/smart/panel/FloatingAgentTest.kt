/*
 * Drives a legacy floating agent from start to finish under Robolectric. The uni-app module's init
 * fills the service registry, and a router interceptor records every UrlBuilder. The panel common
 * service then binds add-ons to a host activity whose content view is the container. Timing comes
 * from the main looper: idle() runs posted work and idleFor(3 s) runs the delayed fold. The test
 * checks the bubble's visibility through fold and unfold, the route its tap produces, and that
 * disabling the agent takes the bubble out of the hierarchy. It ends by destroying the host's
 * add-ons.
 */
package com.calverex.smart.panel

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.ai.assistant.data.PanelAgentDetail
import com.calverex.smart.ai.assistant.data.PanelAgentInfo
import com.calverex.smart.ai.assistant.data.StandaloneAgent
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.service.RedirectService
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.panel.common.api.PanelCommonService
import com.calverex.smart.panel.common.api.addon.AIAgentAddOn
import com.calverex.smart.panel.common.api.addon.AddOnEnv
import com.calverex.smart.panel.commons.R
import com.calverex.smart.stub.CloudStandIn
import com.garbefen.uniplugin_module.TuYaModule
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A mini-app panel whose product has a legacy floating agent: the agent add-on's fragment shows
 * the bubble, which folds to the edge after 3 s, opens again on a tap, and opens the agent's
 * mini-app through the router; the host's switch takes it away.
 */
@RunWith(RobolectricTestRunner::class)
class FloatingAgentTest {

    /**
     * A callback that drops both answers, for module calls whose results this test does not read.
     */
    private val noAnswer = object : UniJSCallback {
        override fun invoke(data: Any?) {}
        override fun invokeAndKeepAlive(data: Any?) {}
    }

    /**
     * Host activity whose only content is a FrameLayout with id CONTAINER, the same id passed to
     * initPanelAddons, so the agent's fragment has a place to attach.
     */
    class PanelPage : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate because an AppCompatActivity needs an
            // AppCompat theme for its window.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }
    }

    @Test
    fun theFloatingAgentShowsFoldsAndOpensItsMiniApp() {
        CloudStandIn.reload()
        // The module needs an SDK instance with a live activity; this throwaway page serves only
        // that and is not the panel host.
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val module = TuYaModule()
        module.mUniSDKInstance = UniSDKInstance(page)
        // init registers the services that serviceOf and findServiceByInterface look up below, so
        // it must run before either.
        module.init(noAnswer)
        // Every route passes the interceptor, which records the builder and lets it continue, so
        // routed.last() after the tap is the mini-app open request.
        val routed = ArrayList<UrlBuilder>()
        (MicroContext.findServiceByInterface<RedirectService>(RedirectService::class.java.name))
            .registerUrlInterceptor { builder, callback -> routed.add(builder); callback.onContinue(builder) }

        val host = Robolectric.buildActivity(PanelPage::class.java).setup().get()
        // devId and pid name the device and product; agent_info holding a LEGACY_FLOATING
        // standalone agent is what selects the floating bubble.
        val extras = Bundle().apply {
            putString("devId", "6c1a9f00c0ffee03")
            putString("pid", "plug0001")
            putSerializable("agent_info", PanelAgentInfo(standalone = StandaloneAgent(
                StandaloneAgent.AgentType.LEGACY_FLOATING, PanelAgentDetail("aiplughelper", name = "Plug helper"))))
        }
        // The non-null assertion fails the test at once if init did not register the panel
        // service.
        val service = serviceOf<PanelCommonService>()!!
        // The env id, the agent id joined to the device id with a dash, is the key that findAddOn
        // uses near the end of the test.
        @Suppress("DEPRECATION")
        service.initPanelAddons(host, AddOnEnv.MiniApp("aiplughelper-6c1a9f00c0ffee03", true), extras, CONTAINER)
        // Runs the fragment transactions and posts queued by binding, so the bubble exists before
        // it is looked up.
        shadowOf(host.mainLooper).idle()

        val bubble = host.findViewById<View>(R.id.ivDefault)!!
        assertEquals(View.VISIBLE, bubble.visibility)
        // Advances the looper clock by 3 s, which runs the delayed fold: the bubble becomes
        // INVISIBLE and the edge handle ivLeft becomes VISIBLE.
        shadowOf(host.mainLooper).idleFor(Duration.ofSeconds(3))
        assertEquals(View.INVISIBLE, bubble.visibility)
        val edge = host.findViewById<View>(R.id.ivLeft)!!
        assertEquals(View.VISIBLE, edge.visibility)

        // Tapping the edge handle unfolds at once, so no idle is needed before checking the
        // bubble.
        edge.performClick()
        assertEquals(View.VISIBLE, bubble.visibility)
        bubble.performClick()
        // The open request reaches the router only after the looper runs, so the interceptor's
        // list is read after idle.
        shadowOf(host.mainLooper).idle()
        val open = routed.last()
        assertEquals("miniApp", open.target)
        // The expected url is the agent id aiplughelper under the godzilla scheme, and deviceId is
        // the devId from the extras.
        assertEquals("godzilla://aiplughelper", open.params.getString("url"))
        assertEquals("6c1a9f00c0ffee03", open.params.getString("deviceId"))

        // the host turns the floating agent off: the bubble goes
        service.findAddOn("aiplughelper-6c1a9f00c0ffee03", AIAgentAddOn::class.java)!!.setFloatingAgentDisabled(true)
        // Removal is posted as well; after idle the bubble is gone from the hierarchy rather than
        // only hidden.
        shadowOf(host.mainLooper).idle()
        assertNull(host.findViewById(R.id.ivDefault))
        // Unbinds this host's add-ons so none stay registered after the test.
        service.destroyPanelAddons(host)
    }

    companion object {
        /**
         * A fixed id for the container; any value works as long as PanelPage and initPanelAddons
         * use the same one.
         */
        const val CONTAINER = 0x7f0b1234
    }
}
