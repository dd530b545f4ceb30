package com.calverex.basic.fold

import android.app.Activity
import android.content.pm.PackageManager

object FoldDevicesUtils {

    /**
     * A foldable (the device reports a hinge) whose window is now large (smallest width 600 dp
     * or more), i.e. opened.
     */
    @JvmStatic
    fun isFoldLargeSrceenDevice(activity: Activity): Boolean {
        val hinge = activity.packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE)
        return hinge && activity.resources.configuration.smallestScreenWidthDp >= 600
    }
}
