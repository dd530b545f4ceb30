/*
 * Collects per-event options through a fluent Builder and turns them into a list of
 * UserDataAttribute. The Builder setters only record values. build() passes the builder to the
 * private constructor, which copies its list and map, so later builder calls do not reach an
 * instance that is already built. buildAttributes() returns the caller's custom attributes. When
 * any flag or user-data entry is present, it also appends one attribute whose payload is a JSON
 * object that merges the user data with the flag keys.
 */
package com.calverex.sdk.aistream.helper

import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.aistream.data.UserDataAttribute

class EventStartOptions private constructor(builder: Builder) {
    internal val eventId: String?
    internal val eventIdPrefix: String?
    private val enableVad: Boolean = builder.enableVad
    private val interrupt: Boolean = builder.interrupt
    private val enableAsr: Boolean = builder.enableAsr
    private val enableLlm: Boolean = builder.enableLlm
    private val enableTts: Boolean = builder.enableTts
    /**
     * toList and the LinkedHashMap copy on the next line take snapshots of the builder's
     * collections, so adding to the builder after build() leaves this instance unchanged.
     */
    private val customAttributes: List<UserDataAttribute> = builder.customAttributes.toList()
    private val customUserData: Map<String, Any> = LinkedHashMap(builder.customUserData)
    val sessionId: String = builder.sessionId

    init {
        this.eventId = builder.eventId
        this.eventIdPrefix = builder.eventIdPrefix
    }

    internal fun buildAttributes(): List<UserDataAttribute> {
        val attributes = ArrayList<UserDataAttribute>(customAttributes)

        // ASR, LLM and TTS default to true, so a default-built instance always reaches this
        // branch. Only when all five flags are off and there is no user data is the result just a
        // copy of the custom attributes.
        if (enableVad || interrupt || enableAsr || enableLlm || enableTts || customUserData.isNotEmpty()) {
            val config = JSONObject()
            // User data goes in first, so the flag keys written after it replace any user entry
            // with the same key. Flags are written as the string "true", not a boolean, and a
            // false flag writes nothing.
            config.putAll(customUserData)

            if (enableVad) {
                config.put("asr.enableVad", "true")
            }
            if (interrupt) {
                config.put("processing.interrupt", "true")
            }

            if (enableAsr || enableLlm || enableTts) {
                // Steps are added in a fixed asr, llm, tts order, whatever order the builder calls
                // came in. For example, enableLlm(false) with the other defaults gives "asr-tts".
                val workflowSteps = ArrayList<String>()
                if (enableAsr) workflowSteps.add("asr")
                if (enableLlm) workflowSteps.add("llm")
                if (enableTts) workflowSteps.add("tts")

                val workflow = workflowSteps.joinToString("-")
                if (workflow.isNotEmpty()) {
                    config.put("sys.workflow", workflow)
                }
            }

            val configAttr = UserDataAttribute().apply {
                this.attributeType = 1003
                this.payloadType = 6
                this.payloadValue = config.toString()
            }
            // The config attribute is appended after the caller's custom attributes, so it is
            // always last in the returned list.
            attributes.add(configAttr)
        }

        return attributes
    }

    class Builder(val sessionId: String) {
        var enableVad: Boolean = false
            private set
        var eventId: String? = null
            private set
        var eventIdPrefix: String? = null
            private set
        var interrupt: Boolean = false
            private set
        /**
         * The three pipeline steps default to on and must be switched off explicitly, unlike VAD
         * and interrupt, which default to off.
         */
        var enableAsr: Boolean = true
            private set
        var enableLlm: Boolean = true
            private set
        var enableTts: Boolean = true
            private set
        val customAttributes: MutableList<UserDataAttribute> = ArrayList()
        val customUserData: MutableMap<String, Any> = LinkedHashMap()

        fun enableVad(enable: Boolean = true): Builder {
            this.enableVad = enable
            return this
        }

        fun enableInterrupt(enable: Boolean = true): Builder {
            this.interrupt = enable
            return this
        }

        fun enableAsr(enable: Boolean = true): Builder {
            this.enableAsr = enable
            return this
        }

        fun enableLlm(enable: Boolean = true): Builder {
            this.enableLlm = enable
            return this
        }

        fun enableTts(enable: Boolean = true): Builder {
            this.enableTts = enable
            return this
        }

        fun addCustomAttribute(attribute: UserDataAttribute): Builder {
            this.customAttributes.add(attribute)
            return this
        }

        /**
         * An entry of the event's user data; it goes into the config attribute beside the flags.
         */
        fun putCustomUserData(key: String, value: Any): Builder {
            // A repeated key replaces the earlier value, and insertion order is kept for the later
            // putAll.
            this.customUserData[key] = value
            return this
        }

        /**
         * 设置自定义的事件ID。
         */
        fun setEventId(eventId: String): Builder {
            this.eventId = eventId
            return this
        }

        /**
         * 设置 eventId 的前缀。
         */
        fun setEventIdPrefix(eventIdPrefix: String): Builder {
            this.eventIdPrefix = eventIdPrefix
            return this
        }

        fun build(): EventStartOptions {
            return EventStartOptions(this)
        }
    }
}
