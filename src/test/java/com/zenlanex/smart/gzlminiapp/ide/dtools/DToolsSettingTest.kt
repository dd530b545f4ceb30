package com.zenlanex.smart.gzlminiapp.ide.dtools

import android.os.Looper
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSEngineType
import com.zenlanex.smart.gzlminiapp.core.tangram.GZLMiniAppGrayRule
import com.zenlanex.smart.gzlminiapp.core.version.GZLMiniAppVersion
import com.zenlanex.smart.gzlminiapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The container's developer settings page: its choices become the container's gray rules and are
 * kept for the next start; the container version set there is the one GZLMiniAppVersion gives
 * (the container's own without it); the plugin groups' versions come from the app's assets.
 */
@RunWith(RobolectricTestRunner::class)
class DToolsSettingTest {

    /** The container's rules are process-wide: the next tests get the defaults again. */
    @After
    fun tearDown() {
        GZLMiniAppGrayRule.dToolsData = null
    }

    @Test
    fun settingsBecomeTheContainersAndAreKept() {
        GZLMiniAppGrayRule.dToolsData = null
        assertEquals("3.4.0", GZLMiniAppVersion.getContainerVersion())
        assertEquals(mapOf("@jopark/base-kit" to "3.4.0", "@jopark/mini-kit" to "3.4.1", "@jopark/device-kit" to "3.3.2"),
            GZLMiniAppVersion.getCBTGroupVersion())

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = DToolsSettingFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val page = fragment.requireView()
        assertTrue(fragment.binding.dtoolsNewLauncherDefault.isChecked)

        fragment.binding.dtoolsNewLauncherDisable.performClick()
        fragment.binding.dtoolsJsengineWrapperV8.performClick()
        fragment.binding.dtoolsMemOff.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(GZLMiniAppGrayRule.useNewLauncher())
        assertFalse(GZLMiniAppGrayRule.useMemCache())
        assertEquals(JSEngineType.WrapperV8, GZLMiniAppGrayRule.dToolsData!!.jsEngineType)

        // what the positive button posts before it ends the process
        ViewModelProvider(activity).get(DToolsViewModel::class.java).postContainerVersion("3.5.0-rc2")
        // a debug override is taken whole
        assertEquals("3.5.0-rc2", GZLMiniAppVersion.getContainerVersion())

        // the cancel button tells that a restart is needed, and closes the page
        val buttons = (page as LinearLayout).getChildAt(1) as LinearLayout
        (buttons.getChildAt(0) as Button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.dtools_miniapp_alter_Js_engine_tips), ShadowToast.getTextOfLatestToast())
        assertNull(fragment.view?.parent)

        // the next start takes the kept settings
        GZLMiniAppGrayRule.dToolsData = null
        DToolsViewModel.restore(activity.application)
        assertFalse(GZLMiniAppGrayRule.useNewLauncher())
        assertEquals("3.5.0-rc2", GZLMiniAppGrayRule.dToolsData!!.containerVersion)
    }
}
