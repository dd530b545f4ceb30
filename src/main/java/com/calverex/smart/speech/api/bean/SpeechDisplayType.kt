package com.calverex.smart.speech.api.bean

/**
 * Which voice entry the home shows: none, the old speech page or the GPT chat.
 */
enum class SpeechDisplayType {
    SpeechDisplayTypeNone,
    SpeechDisplayTypeOld,
    SpeechDisplayTypeGPT
}
