package com.calverex.smart.panelapi

import android.app.Activity
import com.calverex.smart.api.service.MicroService

/**
 * the service to detect the React Native page
 */
abstract class AbsRNLayoutService: MicroService() {
    /**
     * Returns null when the host cannot be monitored.
     */
    abstract fun createRNPageMonitor(host: Activity): RNPageMonitor?
}
