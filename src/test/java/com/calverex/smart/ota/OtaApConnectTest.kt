/*
 * Drives OtaApConnectViewController on a plain activity. present shows a dialog with the hotspot
 * name, and its copy and confirm controls put the password on the clipboard and open the Wi-Fi
 * settings. handleHostResume then reveals the reconnect tips, and tapping them reports success
 * through the callback. A blank SSID makes present return null and report failure at once.
 */
package com.calverex.smart.ota

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.provider.Settings
import android.widget.TextView
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.view.ap.OtaApConnectViewController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The hotspot guide: it shows the hotspot, copies its password, opens the Wi-Fi settings and,
 * back from them on another network, offers a retry.
 */
@RunWith(RobolectricTestRunner::class)
class OtaApConnectTest {

    @Test
    fun guidesThroughJoiningTheHotspot() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var outcome: Pair<Boolean, Throwable?>? = null
        // The callback gets a success flag and an optional error; present can return null, so the
        // !! asserts a controller.
        val controller = OtaApConnectViewController.present(activity, "Bell-OTA-06", "ota-7781") { ok, e -> outcome = ok to e }!!
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(controller.isShowing())
        assertEquals("Bell-OTA-06", dialog.requireViewById<TextView>(R.id.ota_ap_connect_wifi_label).text)

        dialog.requireViewById<TextView>(R.id.ota_ap_connect_copy).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied password is the first item of the primary clip.
        assertEquals("ota-7781", clipboard.primaryClip!!.getItemAt(0).text)

        dialog.requireViewById<TextView>(R.id.ota_ap_connect_confirm).performClick()
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        // Called as on the host's resume after the settings screen; true here means the guide took
        // the resume.
        assertTrue(controller.handleHostResume())
        // The tips appear through posted work, so the looper is idled before reading them.
        shadowOf(activity.mainLooper).idle()
        val tips = dialog.requireViewById<TextView>(R.id.ota_ap_connect_reconnect_tips)
        assertEquals(android.view.View.VISIBLE, tips.visibility)
        // Nothing is reported until the user chooses.
        assertNull(outcome)

        tips.performClick()
        // Tapping the tips reports success with no error and dismisses the guide.
        assertEquals(true to null, outcome)
        assertFalse(controller.isShowing())
    }

    @Test
    fun aBlankSsidFailsAtOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var outcome: Pair<Boolean, Throwable?>? = null
        // A whitespace-only SSID counts as blank: no controller, and the callback runs before
        // present returns.
        assertNull(OtaApConnectViewController.present(activity, " ", "x") { ok, e -> outcome = ok to e })
        assertFalse(outcome!!.first)
        assertEquals("missing hotspot ssid", outcome!!.second!!.message)
    }
}
