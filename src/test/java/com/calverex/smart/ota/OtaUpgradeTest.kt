/*
 * Drives FirmwareUpgradeActivity through the "update_firmware" route after signing in through
 * TuYaModule. Fixtures are reloaded per test, and OTAResultEvent posts are collected from
 * ThingSmartSdk's event bus. Each test clicks the operation button, advances the main looper's
 * clock with idle and reads the page's texts, dialogs and the cloud firmware record. Results and
 * timings are what these fixtures produce: 0 for success and 2 for the timeout case. A last test
 * calls OtaUpgradeModel directly for the security version.
 */
package com.calverex.smart.ota

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Switch
import android.widget.TextView
import com.calverex.ota.R
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.ota.ui.kit.activity.FirmwareUpgradeActivity
import com.calverex.smart.ota.ui.kit.model.OtaUpgradeModel
import com.calverex.smart.ota.ui.kit.R as KitR
import com.calverex.smart.panel.ota.OTAResultEvent
import com.calverex.smart.stub.CloudStandIn
import com.calverex.smart.stub.DeviceOtaStandIn
import com.garbefen.uniplugin_module.TuYaModule
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

/**
 * The firmware upgrade page that the route "update_firmware" opens: the cloud gives the versions,
 * the device stand-in takes the image.
 */
@RunWith(RobolectricTestRunner::class)
class OtaUpgradeTest {

    private lateinit var page: Activity
    /**
     * Results posted on the event bus during a test, in arrival order.
     */
    private val events = mutableListOf<OTAResultEvent>()
    /**
     * A plain object that the bus reaches through onEvent; nothing here calls that method
     * directly, hence the unused suppression.
     */
    private val subscriber = object {
        @Suppress("unused")
        fun onEvent(event: OTAResultEvent) {
            events.add(event)
        }
    }

    /**
     * The subscriber is registered after sign-in has been idled, and events holds only what the
     * upgrade posts.
     */
    @Before
    fun setUp() {
        CloudStandIn.reload()
        DeviceOtaStandIn.reload()
        page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val module = TuYaModule()
        module.mUniSDKInstance = UniSDKInstance(page)
        module.init(ignored())
        module.loginWithPhonePassword("86", "13800000001", "Lin@2024", ignored())
        idle()
        ThingSmartSdk.getEventBus().register(subscriber)
    }

    @After
    fun tearDown() {
        // Unregistering keeps the bus from holding this test's subscriber and from adding later
        // tests' events to its list.
        ThingSmartSdk.getEventBus().unregister(subscriber)
    }

    private fun ignored() = object : UniJSCallback {
        override fun invoke(data: Any?) {}
        override fun invokeAndKeepAlive(data: Any?) {}
    }

    /**
     * Advances the clock by ms, running due tasks, then drains whatever those posted.
     */
    private fun idle(ms: Long = 0) {
        shadowOf(page.mainLooper).idleFor(ms, TimeUnit.MILLISECONDS)
        shadowOf(page.mainLooper).idle()
    }

    /** The route as the upgrade list runs it, and the page it starts. */
    private fun open(devId: String): ActivityController<FirmwareUpgradeActivity> {
        val extras = Bundle().apply { putString("devId", devId) }
        // execute must report that the route was handled; the page it starts is the next started
        // activity.
        assertTrue(UrlRouter.execute(UrlRouter.makeBuilder(page, "update_firmware", extras)))
        val started = shadowOf(page).nextStartedActivity
        // Building from the started intent passes the devId extra to the page.
        val controller = Robolectric.buildActivity(FirmwareUpgradeActivity::class.java, started).setup()
        idle()
        return controller
    }

    private fun Activity.text(id: Int) = requireViewById<TextView>(id).text.toString()

    @Test
    fun theRouteOpensTheUpgradeAndItRunsToTheCloudsVersion() {
        // Device ...01 has a newer version in the cloud, so the page offers an upgrade.
        val screen = open("6c1a9f00c0ffee01").get()
        assertEquals("New firmware is available", screen.text(R.id.tv_sub_title))
        assertTrue(screen.text(R.id.tv_description).startsWith("Wi-Fi module: 1.0.4 → 1.2.0"))
        assertEquals("Upgrade", screen.text(R.id.tv_operation))

        screen.requireViewById<View>(R.id.tv_operation).performClick()
        // Runs the click's immediate work before the clock moves.
        idle()
        idle(1000)
        assertEquals("Upgrading", screen.text(R.id.tv_sub_title))
        // At 1 s the page shows 25% with about 3 s left, so the whole upgrade takes about 4 s.
        assertEquals("25%", screen.text(R.id.tv_progress_left_text))
        assertEquals("About 3 s left", screen.text(R.id.tv_progress_right_text))
        idle(3000)
        // The 3 further seconds reach that 4 s, and the page reports success.
        assertEquals("Upgrade succeeded", screen.text(R.id.tv_sub_title))
        assertFalse(screen.isFinishing)
        idle(300)
        // The page closes itself 300 ms after showing success, not at once.
        assertTrue(screen.isFinishing)
        // Exactly one event, with result 0 for success.
        assertEquals(0, events.single().result)
        val record = CloudStandIn.get().firmware("6c1a9f00c0ffee01").getJSONArray("list").getJSONObject(0)
        // The cloud record now reports the new version as current.
        assertEquals("1.2.0", record.getString("currentVersion"))
    }

    @Test
    fun aDeviceWithNoNewFirmwareShowsItsVersionAndItsAutoUpgradeSwitch() {
        // Device ...04 is already on the latest firmware.
        val screen = open("6c1a9f00c0ffee04").get()
        assertEquals(View.VISIBLE, screen.requireViewById<View>(R.id.ll_latest_version).visibility)
        assertEquals("Wi-Fi module: 1.2.0", screen.text(R.id.tv_latest_version_info))
        assertEquals(View.GONE, screen.requireViewById<View>(R.id.tv_operation).visibility)
        val switch = screen.requireViewById<Switch>(R.id.ota_sb_auto_update)
        // The switch starts from the cloud's autoUpgrade value; clicking it writes false back.
        assertTrue(switch.isChecked)
        switch.performClick()
        idle()
        assertFalse(CloudStandIn.get().firmware("6c1a9f00c0ffee04").getBooleanValue("autoUpgrade"))
    }

    @Test
    fun weakSignalAsksAndGoesOnWhenConfirmed() {
        val screen = open("6c1a9f00c0ffee03").get()
        screen.requireViewById<View>(R.id.tv_operation).performClick()
        // The weak-signal question appears within 3 s of starting.
        idle(3000)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(shadowOf(dialog).message.contains("weak"))
        // Confirming goes on with the upgrade; 5 s later it has succeeded with result 0.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(5000)
        assertEquals("Upgrade succeeded", screen.text(R.id.tv_sub_title))
        assertEquals(0, events.last().result)
    }

    @Test
    fun hotspotUpgradeGuidesToTheHotspotAndTimesOutWhenTheDeviceGoesSilent() {
        // The controller is kept so the test can pause and resume the page.
        val controller = open("6c1a9f00c0ffee06")
        val screen = controller.get()
        screen.requireViewById<View>(R.id.tv_operation).performClick()
        idle()
        val guide = ShadowDialog.getLatestDialog()
        assertEquals("Bell-OTA-06", guide.requireViewById<TextView>(KitR.id.ota_ap_connect_wifi_label).text)
        // off to the Wi-Fi settings and back: the phone's network can't be read here, so the
        // guide offers the manual confirmation
        guide.requireViewById<View>(KitR.id.ota_ap_connect_confirm).performClick()
        // Pause then resume stands for leaving to the Wi-Fi settings and coming back.
        controller.pause().resume()
        idle()
        // Tapping the reconnect tips confirms the hotspot was joined, and the upgrade goes on.
        guide.requireViewById<View>(KitR.id.ota_ap_connect_reconnect_tips).performClick()
        idle(600)
        // 600 ms after the confirmation the page shows 50%.
        assertEquals("50%", screen.text(R.id.tv_progress_left_text))
        idle(61000)
        // After 61 s with no word from the device, the upgrade fails, and the last event carries
        // result 2.
        assertEquals("Upgrade failed", screen.text(R.id.tv_sub_title))
        assertEquals(2, events.last().result)
        val timeout = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(screen.getString(R.string.ota_upgrade_timeout), shadowOf(timeout).message)
        // Acknowledging the timeout closes the page.
        timeout.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theSecurityVersionComesFromTheCloud() {
        val model = OtaUpgradeModel("6c1a9f00c0ffee01", page)
        // getDeviceSecurityVersion suspends, so runBlocking waits for the cloud's answer, "2" for
        // this device.
        assertEquals("2", runBlocking { model.getDeviceSecurityVersion() })
        model.destroy()
    }
}
