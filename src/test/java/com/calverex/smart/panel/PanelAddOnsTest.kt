package com.calverex.smart.panel

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.advertisement.AdMobMiniAppStandIn
import com.calverex.smart.advertisement.admob.api.AbsAdMobMiniAppService
import com.calverex.smart.ai.assistant.data.PanelAgentDetail
import com.calverex.smart.ai.assistant.data.PanelAgentInfo
import com.calverex.smart.ai.assistant.data.PullDownAgents
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.panel.common.ai.PanelAIAgentFragment
import com.calverex.smart.panel.common.api.PanelCommonService
import com.calverex.smart.panel.common.api.addon.AIAgentAddOn
import com.calverex.smart.panel.common.api.addon.AddOnEnv
import com.calverex.smart.panel.common.api.addon.AddOnEnvPropertyKey
import com.calverex.smart.sdk.bean.UiInfo
import com.calverex.smart.stub.CloudStandIn
import com.garbefen.uniplugin_module.TuYaModule
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A device panel's add-ons as the mini-app page (GZLActivity) and the AI bar helper (AIBarUtils)
 * use them: the page binds them with its env, extras and container, then looks one up; services
 * from the registry that the uni-app module's init fills.
 */
@RunWith(RobolectricTestRunner::class)
class PanelAddOnsTest {

    private val noAnswer = object : UniJSCallback {
        override fun invoke(data: Any?) {}
        override fun invokeAndKeepAlive(data: Any?) {}
    }

    /**
     * Taken from the companion so that PanelPage, which Robolectric builds with no arguments, and
     * the tests share one id.
     */
    private val containerId = CONTAINER_ID

    /**
     * The idle at the end lets any work posted by init and login finish before a test starts
     * binding.
     */
    @Before
    fun setUp() {
        CloudStandIn.reload()
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val module = TuYaModule()
        module.mUniSDKInstance = UniSDKInstance(page)
        module.init(noAnswer)
        module.loginWithPhonePassword("86", "13800000001", "Lin@2024", noAnswer)
        shadowOf(page.mainLooper).idle()
    }

    /** A panel page as the mini-app container's activity is: an AppCompatActivity with the add-ons' container. */
    class PanelPage : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER_ID })
        }
    }

    /**
     * Builds a host and moves it to resumed; the intent lets a test pass extras such as
     * extra_panel_uiinfo.
     */
    private fun panelPage(intent: Intent = Intent()): FragmentActivity =
        Robolectric.buildActivity(PanelPage::class.java, intent).setup().get()

    /**
     * agent_info holds a pull-down list with one agent, ai-plug; the env ids used below are that
     * id followed directly by the device id.
     */
    private fun extras() = Bundle().apply {
        putString("devId", "6c1a9f00c0ffee03")
        putString("pid", "plug0001")
        putSerializable(
            "agent_info",
            PanelAgentInfo(pullDown = PullDownAgents("Ask", listOf(PanelAgentDetail("ai-plug", name = "Plug helper"))))
        )
    }

    private fun idle(host: FragmentActivity) = shadowOf(host.mainLooper).idle()

    @Test
    fun theMiniAppPanelBindsItsAddOnsAndTheAgentSitsInItsContainer() {
        val service = serviceOf<PanelCommonService>()!!
        val host = panelPage()
        // Dark mode is set before binding, for an env with no add-ons yet; the fragment later
        // reads true, so the property is kept and applied when the add-ons bind.
        service.changePanelAddonsEnvProperty("ai-plug6c1a9f00c0ffee03", AddOnEnvPropertyKey.DARK_MODE, true)

        @Suppress("DEPRECATION")
        val addOns = service.initPanelAddons(host, AddOnEnv.MiniApp("ai-plug6c1a9f00c0ffee03", true), extras(), containerId)
        idle(host)

        // The add-ons come back in this order: risk tip, ad, agent, agent bar, compared by class
        // simple name.
        assertEquals(
            listOf("RiskTipAddOnImpl", "AdmobAddOnImpl", "AIAgentAddOnImpl", "AIAgentBarAddOnImpl"),
            addOns!!.map { it!!.javaClass.simpleName }
        )
        // the ad service heard of the panel's product and had no ad for it
        val ads = serviceOf<AbsAdMobMiniAppService>() as AdMobMiniAppStandIn
        // Binding handed the product id from the extras to the ad service; destroying resets it to
        // null, which is checked at the end.
        assertEquals("plug0001", ads.panelPid)

        // AIBarUtils' lookup: the agent add-on of the page and its container for the mini-app
        val agent = service.findAddOnByLifecycle(host, AIAgentAddOn::class.java)!!
        // getContainerId answers only for the env id it was bound with; any other id yields null.
        assertEquals(containerId, agent.getContainerId("ai-plug6c1a9f00c0ffee03"))
        assertNull(agent.getContainerId("another-app"))
        val fragment = host.supportFragmentManager.findFragmentByTag("aiAgent") as PanelAIAgentFragment
        // The fragment's view sits directly in the container: its parent is the FrameLayout whose
        // id is containerId.
        assertEquals(containerId, (fragment.view!!.parent as View).id)
        assertEquals(true, fragment.darkMode)
        assertEquals("Plug helper", fragment.agentInfo!!.pullDown!!.agents[0].name)

        // the AI bar's touches reach the agent through the env token
        service.findAddOn("ai-plug6c1a9f00c0ffee03", AIAgentAddOn::class.java)!!.suppressPulling(true)
        // suppressPulling on the add-on reaches the fragment's flag at once, with no idle in
        // between.
        assertTrue(fragment.pullingSuppressed)
        // A property change after binding reaches the live fragment and turns darkMode to false.
        service.changePanelAddonsEnvProperty("ai-plug6c1a9f00c0ffee03", AddOnEnvPropertyKey.DARK_MODE, false)
        assertEquals(false, fragment.darkMode)

        // GZLActivity.onDestroy
        service.destroyPanelAddons(host)
        // After destroy, the ad service's pid is cleared and the lifecycle lookup finds nothing
        // for this host.
        assertNull(ads.panelPid)
        assertNull(service.findAddOnByLifecycle(host, AIAgentAddOn::class.java))
    }

    @Test
    fun aPanelTakenDownHoldsTheStartBehindTheRiskTip() {
        val service = serviceOf<PanelCommonService>()!!
        // isHasInfringementTokenDown marks the panel as taken down, which makes the risk tip show
        // a dialog during binding.
        val uiInfo = UiInfo().apply { isHasInfringementTokenDown = true }
        val host = panelPage(Intent().putExtra("extra_panel_uiinfo", uiInfo))

        @Suppress("DEPRECATION")
        service.initPanelAddons(host, AddOnEnv.MiniApp("risky-app6c1a9f00c0ffee03", true), extras(), containerId)
        idle(host)

        // Texts are gathered from the whole decor view, so the check does not depend on the
        // dialog's layout ids.
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        assertTrue(dialog.isShowing)
        val texts = texts(dialog.window!!.decorView)
        assertTrue(texts.toString(), texts.contains("Panel unavailable"))
        // the flow waits: the agent is not entered yet
        assertNull(host.supportFragmentManager.findFragmentByTag("aiAgent"))

        // Pressing Got it dismisses the tip; after idle the agent fragment exists, so binding
        // carries on from where it paused.
        button(dialog.window!!.decorView, "Got it")!!.performClick()
        idle(host)
        assertFalse(dialog.isShowing)
        assertNotNull(host.supportFragmentManager.findFragmentByTag("aiAgent"))
    }

    @Test
    fun whenTheHostIsDestroyedItsAddOnsGoWithIt() {
        val service = serviceOf<PanelCommonService>()!!
        // The controller is kept so the test can drive the host through pause, stop and destroy.
        val controller = Robolectric.buildActivity(PanelPage::class.java).setup()
        val host = controller.get()
        @Suppress("DEPRECATION")
        service.initPanelAddons(host, AddOnEnv.MiniApp("gone-app6c1a9f00c0ffee03", true), extras(), containerId)
        idle(host)
        assertNotNull(service.findAddOn("gone-app6c1a9f00c0ffee03", AIAgentAddOn::class.java))

        // Destroying the activity alone, without calling destroyPanelAddons, removes the add-ons,
        // so the service follows the host's lifecycle.
        controller.pause().stop().destroy()
        assertNull(service.findAddOn("gone-app6c1a9f00c0ffee03", AIAgentAddOn::class.java))
    }

    /**
     * Collects every TextView's text depth first; Button extends TextView, so button labels are
     * included too.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the first Button in depth-first order whose text equals the given text exactly, or
     * null if there is none.
     */
    private fun button(view: View, text: String): Button? = when (view) {
        is Button -> if (view.text.toString() == text) view else null
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { button(view.getChildAt(it), text) }
        else -> null
    }

    companion object {
        /**
         * generateViewId gives an id that does not clash with the app's resource ids; it is made
         * once, when the class loads.
         */
        private val CONTAINER_ID = View.generateViewId()
    }
}
