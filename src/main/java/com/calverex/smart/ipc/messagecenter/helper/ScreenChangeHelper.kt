package com.calverex.smart.ipc.messagecenter.helper

import android.app.Activity
import android.content.res.Configuration

/**
 * Follows the orientation of a message viewer: portrait until a configuration change says
 * otherwise.
 */
class ScreenChangeHelper(private val activity: Activity) {

    var isPortrait: Boolean =
        activity.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
        private set

    fun onResume() {
        isPortrait = activity.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
    }

    fun onPause() {
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        isPortrait = newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE
    }
}
