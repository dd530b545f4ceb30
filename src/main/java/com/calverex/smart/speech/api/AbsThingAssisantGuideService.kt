package com.calverex.smart.speech.api

import android.app.Activity
import com.calverex.smart.api.service.MicroService

/**
 * The voice assistant's guide: whether speech is offered and the guide dialog.
 */
abstract class AbsThingAssisantGuideService : MicroService() {
    abstract val isSupportAssisantSpeech: Boolean

    /** The old assistant is going away (its entry is greyed). */
    abstract fun willDeprecated(): Boolean

    abstract fun checkAssisantGuideDialog(activity: Activity)
}
