package com.calverex.smart.ai.assistant.view

/**
 * Hears the touches on the round (float) AI bar: the MotionEvent action of each.
 */
interface AICircleBarTouchListener {
    fun onCircleAIBarTouch(motionEventAction: Int)
}
