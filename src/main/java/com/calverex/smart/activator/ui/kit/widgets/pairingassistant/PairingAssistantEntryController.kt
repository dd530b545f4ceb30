package com.calverex.smart.activator.ui.kit.widgets.pairingassistant

/**
 * 入口控制器：负责把入口点击反馈转换为业务动作。
 * 入口视图只做展示与事件回调，具体行为（埋点、跳转等）由控制器统一管理。
 */
interface PairingAssistantEntryController {
    /**
     * 绑定入口视图的点击反馈。
     */
    fun attach(view: PairingAssistantEntryView, source: PairingAssistantSource)
}
