/*
 * Re-checks the gateway menu's visibility whenever a device's online status changes. On
 * construction it observes the given lifecycle and registers with the device service. Status
 * changes are debounced on the main thread before the check runs. The device registration is
 * undone when the lifecycle is destroyed.
 */
package com.calverex.smart.homepage.menu.item

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.commonbiz.api.OnDeviceStatusListener
import com.calverex.smart.homepage.menu.api.AbsHomeMenuService
import com.calverex.smart.homepage.menu.api.IMenuApi
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper

internal class GatewayDeviceListener(lifecycleOwner: LifecycleOwner) :
        SimpleLifecycleWrapper(), OnDeviceStatusListener {

    /**
     * The handler uses the main looper, so the visibility check always runs on the UI thread.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private val runnable: Runnable by lazy {
        Runnable {
            serviceOf<AbsHomeMenuService>()?.checkMenuVisibility(arrayOf("home_menu_gateway"))
        }
    }

    init {
        lifecycleOwner.lifecycle.addObserver(this)
        serviceOf<AbsDeviceService>()?.registerClientStatusListener(this, null)
    }

    // debounce status changes before re-checking the gateway menu visibility
    override fun onStatusChanged(devId: String?, online: Boolean) {
        handler.apply {
            // Removing the pending runnable first restarts the delay. For example, three changes
            // 300 ms apart cause a single check, 1000 ms after the last change.
            removeCallbacks(runnable)
            postDelayed(runnable, 1000L)
        }
    }

    /**
     * The observer is not removed from the lifecycle here, because a destroyed lifecycle does not
     * deliver further events.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        serviceOf<AbsDeviceService>()?.unregisterClientStatusListener(this, null)
    }

    override fun onDevInfoUpdate(devId: String?) {
    }

    override fun onDpUpdate(devId: String?, dps: String?) {
    }
}
