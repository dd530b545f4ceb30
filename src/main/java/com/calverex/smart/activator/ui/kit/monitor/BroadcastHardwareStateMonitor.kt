/*
 * Watches Bluetooth, Wi-Fi and location through one pattern. start registers a receiver for the
 * module's broadcast actions. On each broadcast, the subclass reads the current state through
 * AutoScanActivatorHelper and hands it to the listener. stop unregisters the receiver. The
 * listener field is read on each broadcast, so it can be set or cleared even while the monitor is
 * started.
 */
package com.calverex.smart.activator.ui.kit.monitor

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState
import com.calverex.smart.activator.ui.kit.listener.HardwareModuleStateListener
import com.calverex.smart.activator.ui.kit.utils.AutoScanActivatorHelper

/**
 * A monitor that listens to the system broadcasts of its module while started and reports the
 * module's state, read again on each broadcast.
 */
abstract class BroadcastHardwareStateMonitor(
    context: Context,
    private val actions: List<String>,
) : IHardwareModuleStateMonitor {

    /**
     * The application context, not the caller's, is kept, so a started monitor does not hold an
     * activity alive; registering and unregistering use this same context.
     */
    protected val context: Context = context.applicationContext
    private var listener: HardwareModuleStateListener? = null
    private var receiver: BroadcastReceiver? = null

    abstract fun obtainState(): HardwareModuleState

    override fun start() {
        // A second start is ignored, so the receiver is registered at most once and a single stop
        // undoes it.
        if (receiver != null) return
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The intent's extras are not read; the state is read afresh, so every action a
                // monitor listens to is handled the same way.
                listener?.onHardwareModuleStateChanged(obtainState())
            }
        }
        val filter = IntentFilter().apply { actions.forEach { addAction(it) } }
        context.registerReceiver(receiver, filter)
    }

    override fun stop() {
        // stop without start, or stop twice, does nothing, because receiver is then null.
        receiver?.let { context.unregisterReceiver(it) }
        receiver = null
    }

    override fun setListener(listener: HardwareModuleStateListener?) {
        this.listener = listener
    }
}

class BluetoothHardwareStateMonitor(context: Context) :
    BroadcastHardwareStateMonitor(context, listOf(BluetoothAdapter.ACTION_STATE_CHANGED)) {
    override fun obtainState() = AutoScanActivatorHelper.obtainBluetoothState(context)
}

/**
 * CONNECTIVITY_ACTION is deprecated in the Android SDK; the suppression covers its use in the
 * action list.
 */
@Suppress("DEPRECATION")
class WifiHardwareStateMonitor(context: Context) : BroadcastHardwareStateMonitor(
    context, listOf(WifiManager.WIFI_STATE_CHANGED_ACTION, ConnectivityManager.CONNECTIVITY_ACTION)
) {
    override fun obtainState() = AutoScanActivatorHelper.obtainWifiState(context)
}

class LocationHardwareStateMonitor(context: Context) :
    BroadcastHardwareStateMonitor(context, listOf(LocationManager.PROVIDERS_CHANGED_ACTION)) {
    override fun obtainState() = AutoScanActivatorHelper.obtainLocationState(context)
}
