package com.calverex.smart.speech.api

import android.content.Context
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.speech.api.bean.SpeechDisplayType
import com.calverex.smart.speech.api.listener.ISpeechDisplayTypeListener

/**
 * The voice assistant: which entry type shows, and its pages.
 */
abstract class AbsSpeechProtocolService : MicroService() {
    abstract fun currentSpeechDisplayTypeFromCache(): SpeechDisplayType

    abstract fun addListener(listener: ISpeechDisplayTypeListener)

    /** Asks again which type shows; listeners hear it when it differs from [current]. */
    abstract fun checkSpeechDisplayTypeWithCompletion(current: SpeechDisplayType)

    abstract fun openAISpeechUIWithParams(context: Context, params: Map<String, Any>?)

    abstract fun openOldSpeechUIWithParams(context: Context, params: Map<String, Any>?)
}
