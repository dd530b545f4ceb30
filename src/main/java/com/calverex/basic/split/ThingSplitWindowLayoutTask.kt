/*
 * Subscribes an activity to window layout updates, sampled to at most one per 500 ms, and hands
 * them to the layout collector until collection ends.
 */
package com.calverex.basic.split

import androidx.fragment.app.FragmentActivity
import androidx.window.layout.WindowInfoTracker
import com.calverex.smart.android.common.utils.L
import kotlinx.coroutines.flow.sample

internal class ThingSplitWindowLayoutTask(private val activity: FragmentActivity) {

    suspend fun observe() {
        // Any pending calibration job is cancelled and cleared before live updates are observed.
        ThingSplitController.calibrateFoldableLargeScreenJob?.cancel()
        ThingSplitController.calibrateFoldableLargeScreenJob = null
        try {
            WindowInfoTracker.getOrCreate(activity).windowLayoutInfo(activity).sample(500L).collect(ThingSplitWindowLayoutCollector(activity))
        } catch (e: Exception) {
            L.d("LargeScreen", "other activity Created init mode Exception ${e.message}")
        }
    }

}
