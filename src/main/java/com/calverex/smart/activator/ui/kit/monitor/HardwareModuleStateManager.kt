package com.calverex.smart.activator.ui.kit.monitor

import android.content.Context
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logw
import com.calverex.smart.activator.ui.kit.enums.HardwareModuleState
import com.calverex.smart.activator.ui.kit.listener.HardwareModuleStateListener
import com.calverex.smart.activator.ui.kit.utils.AutoScanActivatorHelper
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Monitors the Bluetooth and WIFI hardware modules, and optionally the Location module, and dispatches their
 * state changes to the registered callbacks.
 *
 * Monitor keys are module types: 100 = Location, 101 = Bluetooth, 102 = WIFI.
 */
object HardwareModuleStateManager {

    private const val LOCAL_TAG = "HardwareModuleStateManager"

    private val started: AtomicBoolean = AtomicBoolean(false)
    private var mModuleStateMonitors: MutableMap<Int, IHardwareModuleStateMonitor>? = null

    /**
     * Repeated calls keep the existing map. They can only add a missing Location monitor and never
     * remove one. The later context is used only for that added monitor.
     */
    private fun initialize(context: Context, includeLocationModule: Boolean = true) {
        mModuleStateMonitors?.let {
            if (includeLocationModule && !it.containsKey(100)) {
                logi("[BleLocationDecoupling] HardwareModuleStateManager add Location monitor on existing manager (started=${started.get()})")
                val locationMonitor = LocationHardwareStateMonitor(context)
                it[100] = locationMonitor
                // #start() only starts monitors once, so a Location monitor added later must be started here
                if (started.get()) {
                    // This uses the same order as start(): the monitor is started, then the shared
                    // dispatcher is attached.
                    locationMonitor.start()
                    locationMonitor.setListener(DefaultModuleStateListener)
                }
            } else {
                logw("HardwareModuleStateManager already initialized, skip re-init (includeLocationModule=$includeLocationModule)")
            }
            return
        }

        logi("[BleLocationDecoupling] HardwareModuleStateManager initialize, includeLocationModule=$includeLocationModule")

        // The first initialization always registers Bluetooth and WIFI. Location is optional.
        mModuleStateMonitors = mutableMapOf<Int, IHardwareModuleStateMonitor>(
            101 to BluetoothHardwareStateMonitor(context),
            102 to WifiHardwareStateMonitor(context)
        ).apply {
            if (includeLocationModule) {
                put(100, LocationHardwareStateMonitor(context))
            }
        }
    }

    /**
     * Default entry: Location included.
     */
    @JvmStatic
    fun initializeAndStart(context: Context) {
        // The Location monitor is included through the default includeLocationModule = true.
        initialize(context)
        start()
    }

    /**
     * Explicit Location control, to opt in/out of Location monitoring.
     */
    @JvmStatic
    fun initializeAndStart(context: Context, includeLocationModule: Boolean) {
        initialize(context, includeLocationModule)
        start()
    }

    /**
     * BLE-scanning aware entry. Consults [AutoScanActivatorHelper.isLocationModuleRequiredForBleScan] to decide
     * whether the Location monitor must be registered.
     */
    @JvmStatic
    fun initializeAndStartForBle(context: Context) {
        // On Android 12+ without the LOCATION iBeacon type this is false, so no Location monitor
        // is registered.
        val includeLocation = AutoScanActivatorHelper.isLocationModuleRequiredForBleScan()
        initializeAndStart(context, includeLocation)
    }

    /**
     * Callbacks are cleared before the monitors stop, so no state change raised while stopping
     * reaches a callback. The map is then dropped, so the next initializeAndStart builds a fresh
     * one.
     */
    @JvmStatic
    fun onDestroy() {
        // release listener first
        DefaultModuleStateListener.destroyListeners()

        mModuleStateMonitors?.let {
            stop()
            it.clear()
        }
        mModuleStateMonitors = null
    }

    /**
     * Start hardware state monitoring. If this is the first #start, all registered monitors will be started at once.
     */
    fun start() {
        mModuleStateMonitors?.let {
            if (it.isEmpty()) {
                loge("start ==> error because of empty monitor list, call #initialize(Context) first", LOCAL_TAG)
                return
            }
        } ?: run {
            loge("start ==> error because of empty monitor list, call #initialize(Context) first", LOCAL_TAG)
            return
        }

        // Only the first start() after initialization or after stop() starts the monitors. Later
        // calls do nothing until stop() resets the flag.
        if (started.compareAndSet(false, true)) {
            mModuleStateMonitors?.forEach {
                it.value.apply {
                    start()
                    setListener(DefaultModuleStateListener)
                }
            }
        }
    }

    /**
     * Stop hardware state monitoring of all registered monitors.
     */
    fun stop() {
        if (mModuleStateMonitors == null || mModuleStateMonitors.isNullOrEmpty()) {
            loge("stop ==> error because of empty monitor list, call #initialize(Context) and #start() first", LOCAL_TAG)
            // the monitors, if any, will still be stopped below
        }

        // Reset so that the next start() starts every monitor again.
        started.set(false)
        mModuleStateMonitors?.forEach {
            it.value.stop()
        }
    }

    /**
     * Registers the module state callback into default module-state callback list to receive system environment change
     */
    fun registerModuleStateCallback(callback: HardwareModuleStateListener) {
        DefaultModuleStateListener.registerModuleStateListener(callback)
    }

    /**
     * Unregisters the module state callback from default module-state callback list to receive system environment change
     */
    fun unregisterModuleStateCallback(callback: HardwareModuleStateListener) {
        DefaultModuleStateListener.unregisterModuleStateListener(callback)
    }

    /**
     * One dispatcher is shared by all monitors. Registered callbacks survive stop() and start()
     * and are dropped only in onDestroy().
     */
    private object DefaultModuleStateListener : HardwareModuleStateListener {
        private val mModuleStateListenerList = CopyOnWriteArrayList<HardwareModuleStateListener>()

        fun registerModuleStateListener(listener: HardwareModuleStateListener) {
            // Duplicates are ignored, so a callback registered twice is still notified once per
            // change.
            if (!mModuleStateListenerList.contains(listener)) {
                mModuleStateListenerList.add(listener)
            }
        }

        fun unregisterModuleStateListener(listener: HardwareModuleStateListener) {
            if (mModuleStateListenerList.contains(listener)) {
                mModuleStateListenerList.remove(listener)
            }
        }

        override fun onHardwareModuleStateChanged(state: HardwareModuleState) {
            // CopyOnWriteArrayList iterates over a snapshot, so a callback may unregister itself
            // during dispatch.
            mModuleStateListenerList.forEach {
                it.onHardwareModuleStateChanged(state)
            }
        }

        fun destroyListeners() {
            mModuleStateListenerList.clear()
        }
    }
}
