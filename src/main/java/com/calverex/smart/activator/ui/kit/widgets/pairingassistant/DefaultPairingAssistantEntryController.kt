/*
 * Default controller: attach logs the binding and installs a click listener on the view. Each
 * later click logs, uploads the pairing-assistant entry event, then routes to the assistant page
 * using the view's context and the captured source.
 */
package com.calverex.smart.activator.ui.kit.widgets.pairingassistant

import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit
import com.calverex.smart.activator.ui.kit.route.RouterOperator

/**
 * 默认入口控制器：
 * - 接收调用方（页面/业务）绑定的入口视图与会话来源；
 * - 负责监听入口点击，并在点击时执行埋点与跳转配网小助手页面。
 */
object DefaultPairingAssistantEntryController : PairingAssistantEntryController {

    override fun attach(view: PairingAssistantEntryView, source: PairingAssistantSource) {
        logi("PairingAssistant[Controller] attach: source=${source.pageName}")
        // The view keeps only one listener, so attaching twice leaves only the latest source in
        // effect.
        view.setOnEntryClickListener {
            logi("PairingAssistant[Controller] clicked: source=${source.pageName}")
            ThingActivatorEventPointsUploadKit.getInstance().trackPairingAssistantEntry()
            RouterOperator.goToPairingAssistant(view.context, source)
        }
    }
}
