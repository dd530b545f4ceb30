/*
 * Checks how ThingSplitWindowLayoutCollector sets ThingSplitController's foldable large-screen
 * flag from a window layout with no display features. The flag depends on the test's screen
 * qualifiers and on whether the package manager reports a hinge-angle sensor. When the flag turns
 * on, it is also stored in the global secure preferences and the safe-size listeners on
 * LargeScreen are told once.
 */
package com.calverex.basic.split

import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import androidx.window.layout.WindowLayoutInfo
import com.calverex.basic.ISafeSizeScreenOnChangeListener
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ThingSplitWindowLayoutTest {

    @Test
    @Config(qualifiers = "sw600dp-w700dp-h900dp")
    fun anOpenedFoldableBecomesALargeScreenAndTheScreensAreTold() = runBlocking {
        // Reporting the hinge-angle sensor feature is what marks this device as a foldable; the
        // phone test below leaves it unset.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .setSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE, true)
        // ThingSplitController holds its flags statically, so they are reset here to keep an
        // earlier test from leaving the state already true.
        ThingSplitController.foldable.value = false
        ThingSplitController.foldableLargeScreen = false
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val sizes = mutableListOf<IntArray>()
        val listener = object : ISafeSizeScreenOnChangeListener {
            override fun onSafeSizeScreenChange(size: IntArray, size2: IntArray) {
                sizes += size
            }
        }
        // The listener only counts calls; the first size array is kept so that the number of
        // notifications can be checked.
        LargeScreen.registerSafeSizeOnChange(listener)

        ThingSplitWindowLayoutCollector(activity).emit(WindowLayoutInfo(emptyList()))
        assertTrue(ThingSplitController.isFoldableLargeScreen())
        assertTrue(ThingSecurityPreferenceGlobalUtil.getBoolean("is_foldable_device"))
        // One notification for the change from false to true.
        assertEquals(1, sizes.size)

        // the same state again: no relayout
        ThingSplitWindowLayoutCollector(activity).emit(WindowLayoutInfo(emptyList()))
        assertEquals(1, sizes.size)
        // LargeScreen keeps its listeners past the test, so this one is removed before the test
        // ends.
        LargeScreen.unregisterSafeSizeOnChange(listener)
    }

    @Test
    @Config(qualifiers = "sw360dp")
    fun aPhoneIsNoLargeScreen() = runBlocking {
        // With a 360dp smallest width and no hinge feature, the flag stays false after the
        // collector runs.
        ThingSplitController.foldable.value = false
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ThingSplitWindowLayoutCollector(activity).emit(WindowLayoutInfo(emptyList()))
        assertFalse(ThingSplitController.isFoldableLargeScreen())
    }
}
