package com.calverex.smart.ai.assistant.view

/**
 * Hears a click on the AI bar.
 */
fun interface AIBarClickListener {
    fun onClick()
}
