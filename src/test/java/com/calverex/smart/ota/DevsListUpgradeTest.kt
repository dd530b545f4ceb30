/*
 * Drives DeviceOtaListActivity over data that CloudStandIn and DeviceOtaStandIn reload before each
 * test, after signing in through TuYaModule and choosing the family. The tests read the rows of
 * ota_dev_list for names, rooms, versions and hints. They click a row to open its upgrade page,
 * and click an upgrade button to get the sheet of devices sharing its firmware. Then they advance
 * the main looper's clock to follow the batch upgrade. idle is the only way time passes, so each
 * progress assertion depends on the milliseconds given just before it.
 */
package com.calverex.smart.ota

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.activity.DeviceOtaListActivity
import com.calverex.smart.ota.ui.kit.activity.FirmwareUpgradeActivity
import com.calverex.smart.stub.CloudStandIn
import com.calverex.smart.stub.DeviceOtaStandIn
import com.garbefen.uniplugin_module.TuYaModule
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
import org.robolectric.shadows.ShadowAlertDialog
import java.util.concurrent.TimeUnit

/**
 * The current home's upgrade list: its devices with rooms and versions, a device opening its
 * upgrade page, and the devices that take the same firmware upgraded together.
 */
@RunWith(RobolectricTestRunner::class)
class DevsListUpgradeTest {

    /**
     * Host activity for the UniSDKInstance, whose main looper the tests drive.
     */
    private lateinit var page: Activity

    /**
     * Reloading both fixtures first gives each test the same homes, devices and firmware; sign-in
     * and loginFamily then post work that idle drains.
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
        // the family part: the first home (41001) becomes current
        module.loginFamily()
        idle()
    }

    /**
     * The module's callbacks are ignored; the tests read the screens and fixtures instead.
     */
    private fun ignored() = object : UniJSCallback {
        override fun invoke(data: Any?) {}
        override fun invokeAndKeepAlive(data: Any?) {}
    }

    /**
     * idleFor advances the clock by ms and runs the tasks that come due; the idle after it runs
     * tasks those posted. With 0 it only drains what is ready.
     */
    private fun idle(ms: Long = 0) {
        shadowOf(page.mainLooper).idleFor(ms, TimeUnit.MILLISECONDS)
        shadowOf(page.mainLooper).idle()
    }

    /**
     * Idling after setup lets the device list load into its rows before the caller reads them.
     */
    private fun open(): DeviceOtaListActivity =
        Robolectric.buildActivity(DeviceOtaListActivity::class.java).setup().get().also { idle() }

    /**
     * Rows in display order, one child of ota_dev_list per device.
     */
    private fun DeviceOtaListActivity.rows(): List<View> {
        val list = requireViewById<LinearLayout>(R.id.ota_dev_list)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun View.text(id: Int) = requireViewById<TextView>(id).text.toString()

    @Test
    fun listsTheHomesDevicesAndADeviceOpensItsUpgradePage() {
        val screen = open()
        val rows = screen.rows()
        // The three devices of home 41001, ordered as listed.
        assertEquals(listOf("Ceiling light", "Door lock", "Bedside plug"), rows.map { it.text(R.id.ota_dev_name) })
        assertEquals(listOf("Living room", "Living room", "Bedroom"), rows.map { it.text(R.id.ota_dev_room) })
        assertEquals("Wi-Fi module: 1.0.4 → 1.2.0", rows[0].text(R.id.ota_dev_version))
        assertEquals("Charge the lock above 30% first.", rows[1].text(R.id.ota_dev_remind))
        // The lock carries a reminder, and its upgrade button is disabled.
        assertFalse(rows[1].requireViewById<View>(R.id.ota_dev_upgrade).isEnabled)

        // A row click opens FirmwareUpgradeActivity for that device, marked as coming from this
        // list.
        rows[0].performClick()
        val started = shadowOf(screen).nextStartedActivity
        assertEquals(FirmwareUpgradeActivity::class.java.name, started.component!!.className)
        assertEquals("6c1a9f00c0ffee01", started.getStringExtra("devId"))
        assertTrue(started.getBooleanExtra("from_dev_list", false))
    }

    @Test
    fun upgradesTheDevicesThatTakeTheSameFirmwareTogetherByRoom() {
        val screen = open()
        // The light's upgrade button opens a sheet of the devices that take the same firmware: the
        // light and the plug, not the lock. Each line is "room: name".
        screen.rows()[0].requireViewById<View>(R.id.ota_dev_upgrade).performClick()
        idle()
        var sheet = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Living room: Ceiling light\nBedroom: Bedside plug", shadowOf(sheet).message)
        // Cancelling leaves everything as it was, so the sheet can be opened again.
        sheet.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        // a device moved out of every room comes first, under "No room"
        CloudStandIn.get().moveDevice(41001L, "6c1a9f00c0ffee01", 0L)
        // The row order is unchanged because the list is read again from the same screen.
        screen.rows()[0].requireViewById<View>(R.id.ota_dev_upgrade).performClick()
        idle()
        sheet = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("No room: Ceiling light\nBedroom: Bedside plug", shadowOf(sheet).message)
        // Confirming starts the upgrade of both listed devices.
        sheet.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // One second in, the light and the plug show "Upgrading" while the lock keeps "Upgrade".
        idle(1000)
        assertEquals(listOf("Upgrading", "Upgrade", "Upgrading"), screen.rows().map { it.text(R.id.ota_dev_upgrade) })

        // the plug stops at 40% on a weak signal: status 4 with 5005; the light is done
        idle(4000)
        // Four seconds more: the finished light has left the list, and the stopped plug stays.
        assertEquals(listOf("Door lock", "Bedside plug"), screen.rows().map { it.text(R.id.ota_dev_name) })
        // "I know" on the weak-signal question stops the plug's upgrade
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The weak-signal question is the newest alert, shown for the plug.
        assertEquals(screen.getString(R.string.ota_wifi_signal_weak_tips), shadowOf(dialog).message)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        // After the stop, the first firmware entry in the plug's cloud record holds upgradeStatus
        // 1.
        assertEquals(1, CloudStandIn.get().firmware("6c1a9f00c0ffee03").getJSONArray("list").getJSONObject(0).getIntValue("upgradeStatus"))
    }
}
