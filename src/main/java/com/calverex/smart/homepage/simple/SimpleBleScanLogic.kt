/*
 * Handles the automatic scan signal for the home page fragment. It observes the "start_auto_scan"
 * data from the common logic service and calls the DeviceReady callback only when the fragment is
 * resumed, visible and not in a partial split window. The secondary constructor supplies a default
 * callback that pops the discover response view when the fragment is a visible container.
 */
package com.calverex.smart.homepage.simple

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.calverex.basic.split.LargeScreen
import com.calverex.smart.activator.device.discover.ActivatorDiscoverManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.api.VisibleContainer

class SimpleBleScanLogic(
    private val fragment: Fragment,
    private val deviceReady: DeviceReady
) {

    /**
     * Returns true outside split mode. In split mode it returns true only when the window fills
     * the full width. For example, a decor width of 1280 against a maximum of 2560 gives false.
     */
    private fun isNotSplitMode(): Boolean {
        val result = if (LargeScreen.isSplitMode(fragment.requireContext())) {
            fragment.requireActivity().window.decorView.width ==
                    LargeScreen.getMaxWindowSizeInt(fragment.requireContext())[0]
        } else {
            true
        }

        L.d("ScanBlock", "is split mode:$result")
        return result
    }

    /**
     * Built lazily, so addListener reuses one observer instance for every registration.
     */
    private val callback: Observer<Boolean> by lazy {
        Observer {
            L.i("ScanBlock", "receive scan result")
            if (fragment.isResumed && fragment.isVisible && isNotSplitMode()) {
                L.i("ScanBlock", "notify fragment handle device ready")
                deviceReady.onDeviceReady()
            }
        }
    }

    /**
     * Does nothing when no common logic service is registered; the observer is bound to the
     * fragment's lifecycle.
     */
    fun addListener() {
        serviceOf(AbsHomeCommonLogicService::class)?.addDataObserver(
            "start_auto_scan",
            fragment,
            callback
        )
    }

    /**
     * The default DeviceReady checks container visibility again at call time, not just fragment
     * visibility.
     */
    constructor(fragment: Fragment) : this(fragment, object : DeviceReady {
        override fun onDeviceReady() {
            if (fragment is VisibleContainer && fragment.isContainerVisible()) {
                ActivatorDiscoverManager.popResponseView(fragment.requireActivity())
            }
        }
    })
}
