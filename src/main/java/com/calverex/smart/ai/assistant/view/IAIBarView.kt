package com.calverex.smart.ai.assistant.view

import com.calverex.smart.ai.assistant.data.AIBarShowStyle

/**
 * setAIBarParams takes either raw route-parameter strings or a typed AIBarParams; the background
 * color is passed as a String, not a color int.
 */
interface IAIBarView {

    /**
     * 设置 AI 悬浮条样式
     *
     * @param routeParams 路由传参
     */
    fun setAIBarParams(routeParams: Map<String, String>)

    /**
     * 设置 AI 悬浮条样式
     */
    fun setAIBarParams(params: AIBarParams)

    /**
     * 设置 AI 悬浮条点击回调监听
     */
    fun setAIBarClickListener(listener: AIBarClickListener?)

    /**
     * 显示 AI 悬浮条弹出动画
     */
    fun showAIBarAnim(callback: () -> Unit)

    /**
     * 隐藏 AI 悬浮条收起动画
     */
    fun hideAIBarAnim(callback: () -> Unit)

    /**
     * 设置 AI 悬浮条背景色
     */
    fun setAIBarBackgroundColor(color: String)

    /**
     * 当前 AI 悬浮条展示样式
     */
    fun getAIBarShowStyle(): AIBarShowStyle

    /**
     * AI 悬浮条输入框主题模式
     */
    fun setAIBarInputThemeMode(isDark: Boolean)

}
