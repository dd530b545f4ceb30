/*
 * Builds the launch Bundle for the AI pairing assistant. It holds three string fields from
 * buildFields (solution code, agent input-box JSON, UI-config JSON) plus an int chat-history
 * setting. Only for SearchResultFailure does it add a localized prompt naming the product,
 * together with the send flag. All text is read from the application's resources at call time, so
 * it follows the app's current resource language.
 */
package com.calverex.smart.activator.ui.kit.widgets.pairingassistant

import android.app.Application
import android.os.Bundle
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.android.base.ThingSmartSdk
import org.json.JSONObject

/**
 * AI 小助手所需的 agent 参数（值为 AI 平台约定的 code / key，不必做多语种）。
 *
 * [KEY_UI_CONFIG] 内仅 `defaultInput` 随设备语言展示文案；[KEY_CONTENT] 为配网失败入口的默认输入框文案，其他入口不传。
 */
internal object PairingAssistantAgentBundle {

    /**
     * Stored under KEY_SEND only in the search-failure case; other sources leave the key absent.
     */
    private const val DEFAULT_SEND_VALUE = "1"

    /** 解决方案 id 的参数名 */
    const val KEY_AI_SOLUTION_CODE = "solution_code"

    const val KEY_AGENT_INPUT_BOX = "agent_input_box"

    const val KEY_UI_CONFIG = "ui_config"

    /** 自动打开输入框并填入 [KEY_CONTENT]；不传则不自动发送 */
    const val KEY_SEND = "send"

    /** 自动打开输入框并填充输入框 */
    const val KEY_CONTENT = "content"

    /**
     * 入参 bundle 控制对话历史，仅供AI端使用
     */
    const val KEY_AI_CHAT_HISTORY = "chat_history"
    const val KEY_AI_CHAT_HISTORY_VALUE = 2

    const val AI_SOLUTION_CODE_VALUE = "YOUR_AI_SOLUTION_CODE"

    fun build(source: PairingAssistantSource): Bundle {
        val bundle = Bundle()
        // Every field from buildFields is written with putString, so the receiver must read these
        // keys as strings.
        buildFields(source).forEach { (key, value) -> bundle.putString(key, value) }
        // Stored with putInt, not as a string, so the receiver has to read this key as an int.
        bundle.putInt(KEY_AI_CHAT_HISTORY, KEY_AI_CHAT_HISTORY_VALUE)
        if (source is PairingAssistantSource.SearchResultFailure) {
            // For example, productName "Smart Plug" with pid "A1" gives "Smart Plug(A1)", while an
            // empty productName gives just "A1".
            val productInfo = if (source.productName.isNotEmpty()) {
                "${source.productName}(${source.pid})"
            } else {
                source.pid
            }
            // productInfo is the format argument of thing_activator_agent_error_prompt, and the
            // result becomes the pre-filled input text.
            val content = ThingSmartSdk.getApplication()
                .getString(R.string.thing_activator_agent_error_prompt, productInfo)
            bundle.putString(KEY_CONTENT, content)
            bundle.putString(KEY_SEND, DEFAULT_SEND_VALUE)
        }
        return bundle
    }

    /**
     * source 预留【可选】参数
     * */
    internal fun buildFields(source: PairingAssistantSource): Map<String, String> = mapOf(
        KEY_AI_SOLUTION_CODE to AI_SOLUTION_CODE_VALUE,
        KEY_AGENT_INPUT_BOX to buildAgentInputBoxJson(),
        KEY_UI_CONFIG to buildUiConfigJson(),
    )

    /**
     * All keys and values are fixed except bubbleAgentName, which is the localized agent name. The
     * result is the compact JSON text of the object.
     */
    private fun buildAgentInputBoxJson(): String {
        val app = ThingSmartSdk.getApplication()
        val agent = JSONObject().apply {
            put("agentKey", "config")
            put("applicationType", 0)
            put("bubbleAgentName", app.getString(R.string.thing_activator_agent_name))
            put("optional", 0)
            put("applicationKey", "config")
        }
        return agent.toString()
    }

    /**
     * Produces a one-key object, {"defaultInput": <localized default prompt>}.
     */
    private fun buildUiConfigJson(): String {
        val app = ThingSmartSdk.getApplication()
        return JSONObject().apply {
            put(
                "defaultInput",
                app.getString(R.string.thing_activator_agent_default_prompt)
            )
        }.toString()
    }
}
