/*
 * Extends the AI bar view contract with a nullable circle-bar touch listener.
 */
package com.calverex.smart.ai.assistant.view

interface IAIBarViewGroup: IAIBarView {

    /**
     * 设置 onTouch 监听
     */
    fun setAICircleBarTouchListener(listener: AICircleBarTouchListener?)
}
