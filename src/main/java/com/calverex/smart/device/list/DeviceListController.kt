/*
 * Holds the page that currently shows a device list through a weak reference, so this controller
 * does not keep a closed activity in memory.
 */
package com.calverex.smart.device.list

import androidx.fragment.app.FragmentActivity
import com.calverex.smart.device.list.api.ui.IDeviceListController
import java.lang.ref.WeakReference

/**
 * The page that shows a device list (kept weakly).
 */
class DeviceListController : IDeviceListController {

    /**
     * Null until addActivity runs.
     */
    private var page: WeakReference<FragmentActivity>? = null

    fun addActivity(activity: FragmentActivity) {
        // Each call replaces the earlier page, so only the most recent activity is returned.
        page = WeakReference(activity)
    }

    override val activity: FragmentActivity?
        get() = page?.get()
}
