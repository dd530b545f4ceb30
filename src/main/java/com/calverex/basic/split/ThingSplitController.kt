package com.calverex.basic.split

import android.app.Activity
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The app's foldable / split-screen state, kept up to date by ThingSplitWindowLayoutCollector.
 */
object ThingSplitController {

    /** whether the device is a foldable that is now opened */
    val foldable = MutableStateFlow(false)

    /** a foldable, opened, and not showing two panes */
    @JvmStatic
    var foldableLargeScreen = false

    var calibrateFoldableLargeScreenJob: Job? = null

    /** whether the app shows two panes side by side; this app opens no second pane */
    @JvmStatic
    fun isSplitMode(): Boolean = false

    @JvmStatic
    fun isFoldableLargeScreen(): Boolean = foldableLargeScreen

    /**
     * Two panes fit when the window is at least 840 dp wide (the expanded width class).
     */
    @JvmStatic
    fun isSupportSplit(activity: Activity): Boolean =
        activity.resources.configuration.screenWidthDp >= 840
}
