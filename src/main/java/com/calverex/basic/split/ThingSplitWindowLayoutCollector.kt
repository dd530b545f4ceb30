/*
 * Reacts to each window layout change by recomputing whether the activity counts as a foldable
 * large screen, and updates the shared state on ThingSplitController. The previous foldable value
 * is read before the new one is emitted so that a change can be detected. The activity is told of
 * a mode change only when that value flips while not in split mode.
 */
package com.calverex.basic.split

import androidx.fragment.app.FragmentActivity
import androidx.window.layout.WindowLayoutInfo
import com.calverex.basic.fold.FoldDevicesUtils
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import kotlinx.coroutines.flow.FlowCollector

internal class ThingSplitWindowLayoutCollector(private val activity: FragmentActivity) : FlowCollector<WindowLayoutInfo> {
    override suspend fun emit(value: WindowLayoutInfo) {
        val foldable = FoldDevicesUtils.isFoldLargeSrceenDevice(activity)
        L.d("LargeScreen", "onWindowLayoutInfoChange, isLaScreen:$foldable , act:${activity::class.java.name}")
        val oldIsFoldable = ThingSplitController.foldable.value
        var isSplitMode = ThingSplitController.isSplitMode()

        ThingSplitController.foldable.emit(foldable)
        if (ThingSplitController.foldable.value) {
            ThingSecurityPreferenceGlobalUtil.set("is_foldable_device", true)
            // Split support is probed only for foldables that are not already in split mode.
            if(!isSplitMode) isSplitMode = ThingSplitController.isSupportSplit(activity)
        }
        // A foldable that supports splitting therefore ends up false here.
        ThingSplitController.foldableLargeScreen = ThingSplitController.foldable.value && !isSplitMode
        L.i(
            "LargeScreen", "onWindowLayoutInfoChange," +
                "split:$isSplitMode, isfold: ${ThingSplitController.foldable.value} ,foldableLargeScreen:${ThingSplitController.foldableLargeScreen}"
        )

        if (oldIsFoldable != ThingSplitController.foldable.value && !isSplitMode) {
            LargeScreen.modeChanged(activity)
        }

    }
}
