/*
 * Checks that the hardware module monitor, once started for Bluetooth LE, reports each adapter
 * state broadcast to a registered listener. Switching the adapter off is expected to report Closed
 * with module type 101, switching it on reports Available, and withdrawing the LE feature reports
 * Unavailable with reason 11. The main looper is idled after each broadcast so the receiver runs
 * before the assertions. The last step shuts the monitor down and checks that a later broadcast
 * adds nothing to the recorded states.
 */
package com.calverex.smart.activator

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState
import com.calverex.smart.activator.ui.kit.listener.HardwareModuleStateListener
import com.calverex.smart.activator.ui.kit.monitor.HardwareModuleStateManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HardwareModuleStateManagerTest {

    @After
    fun tearDown() {
        // Runs after every test, including one that fails before its own onDestroy, so a monitor
        // left registered cannot hear broadcasts from a later test.
        HardwareModuleStateManager.onDestroy()
    }

    @Test
    fun bluetoothSwitchedOffAndOnIsReported() {
        val app = RuntimeEnvironment.getApplication()
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        // The feature is declared before the manager starts, so the first two steps run on a
        // device with Bluetooth LE.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        val heard = mutableListOf<HardwareModuleState>()
        HardwareModuleStateManager.initializeAndStartForBle(app)
        // The listener only appends, so heard.last() is the state reported for the newest
        // broadcast handled.
        HardwareModuleStateManager.registerModuleStateCallback(HardwareModuleStateListener { heard.add(it) })

        shadowOf(adapter).setEnabled(false)
        // The intent carries no state extra, so the expected Closed result rests on the adapter's
        // enabled flag set just above.
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
        // Robolectric delivers broadcasts on the main looper, so nothing is recorded until the
        // looper is idled.
        ShadowLooper.idleMainLooper()
        assertTrue(heard.last() is HardwareModuleState.Closed)
        assertEquals(101, heard.last().moduleType)

        shadowOf(adapter).setEnabled(true)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
        ShadowLooper.idleMainLooper()
        assertTrue(heard.last() is HardwareModuleState.Available)

        // A phone without Bluetooth LE has the switch but can't use it.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false)
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
        ShadowLooper.idleMainLooper()
        assertEquals(11, (heard.last() as HardwareModuleState.Unavailable).reason)

        // After onDestroy no monitor listens any more.
        HardwareModuleStateManager.onDestroy()
        // The size is read after onDestroy, so a state reported during shutdown is not counted
        // against the final check.
        val count = heard.size
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED))
        ShadowLooper.idleMainLooper()
        assertEquals(count, heard.size)
    }
}
