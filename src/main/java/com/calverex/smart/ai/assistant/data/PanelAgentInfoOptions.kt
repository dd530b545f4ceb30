/*
 * Sets how panel agent info is fetched: a cache mode that defaults to CACHE_FIRST, and a
 * backgroundRefresh flag that has no default.
 */
package com.calverex.smart.ai.assistant.data

data class PanelAgentInfoOptions(
    @FetchType
    val fetchType: Int = FetchType.CACHE_FIRST,
    val backgroundRefresh: Boolean
) {
    /**
     * Runtime retention keeps this annotation visible through reflection.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class FetchType {
        companion object {
            const val CACHE_ONLY = 1
            const val CACHE_FIRST = 2
            const val CACHE_IGNORE = 3
        }
    }
}
