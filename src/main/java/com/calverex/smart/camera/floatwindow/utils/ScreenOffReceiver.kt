package com.calverex.smart.camera.floatwindow.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Closes the float window when the screen goes off.
 */
class ScreenOffReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (Intent.ACTION_SCREEN_OFF == intent?.action) {
            FloatWindowManager.closeFloatWindow()
        }
    }
}
