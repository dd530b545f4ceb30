/*
 * Lifecycle observer that runs on every resume. If the assistant guide service exists and reports
 * speech support, it asks that service to check its guide dialog for the held activity.
 */
package com.calverex.smart.homepage.menu.item

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper
import com.calverex.smart.speech.api.AbsThingAssisantGuideService

internal class SpeechChecker(private val activity: Activity) : SimpleLifecycleWrapper() {
    override fun onResume(owner: LifecycleOwner) {
        serviceOf<AbsThingAssisantGuideService>()?.let {
            if (it.isSupportAssisantSpeech) {
                it.checkAssisantGuideDialog(activity)
            }
        }
    }
}
