package com.calverex.smart.speech.api.listener

import com.calverex.smart.speech.api.bean.SpeechDisplayType

/**
 * Hears a change of the voice entry's type.
 */
interface ISpeechDisplayTypeListener {
    fun displayTypeDidChanged(type: SpeechDisplayType)
}
