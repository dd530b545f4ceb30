package com.calverex.smart.ai.assistant.data

import java.io.Serializable

/**
 * apps/panel agent with view type parameter
 *
 * @param type [StandaloneAgent.AgentType]
 * @param agent [PanelAgentDetail]
 */
data class StandaloneAgent(@AgentType val type: Int, val agent: PanelAgentDetail): Serializable {

    /**
     * Runtime retention keeps this marker visible to reflection; nothing limits type to the three
     * values below.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class AgentType {

        companion object {

            const val LEGACY_FLOATING = 1

            const val FLOATING = 2

            const val APPENDING = 3

        }
    }
}
