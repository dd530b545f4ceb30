package com.calverex.smart.activator.ui.kit.widgets.pairingassistant

/**
 * 配网小助手入口的“从页面来源”：
 * - 承载调用方传入的上下文信息（pageName = 从页面）。
 */
sealed class PairingAssistantSource(
    val pageName: String,
    val eventTag: String
) {
    /** 智能搜索设备失败场景 */
    data class SearchResultFailure(
        val productName: String = "",
        val pid: String = ""
    ) : PairingAssistantSource(
        pageName = "search_result_failure",
        eventTag = "search_result_failure"
    )

    /** 自动扫描失败场景 */
    object AutoScanFailure : PairingAssistantSource(
        pageName = "auto_scan_failure",
        eventTag = "auto_scan_failure"
    )

    /**
     * AI 会话的 `source` 字段；与 [eventTag] 一致。
     */
    val aiBundleSource: String
        get() = eventTag
}
