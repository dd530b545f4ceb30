package com.calverex.smart.panel.common.api.addon

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * The environment in which an add-on runs.
 */
sealed class AddOnEnv {

    /**
     * Identifies the host of the add-on; equality and hash code are based on it
     */
    abstract val token: Any?

    @Retention(AnnotationRetention.RUNTIME)
    @StringDef(ViewContainerType.BOTTOM, ViewContainerType.SAFE_AREA, ViewContainerType.DEFAULT)
    annotation class ViewContainerType {
        companion object {
            const val BOTTOM = "bottom"
            const val SAFE_AREA = "safeArea"
            const val DEFAULT = "default"
        }
    }

    abstract val viewContainerIds: Map<String, Int>

    abstract val isPanel: Boolean

    /**
     * Kept abstract so every subclass must define identity by token.
     */
    abstract override fun equals(other: Any?): Boolean

    abstract override fun hashCode(): Int


    /**
     * Made with the token and panel flag only, the token is the mini app's id, and the containers
     * are filled in by the service that binds the add-ons.
     */
    class MiniApp(
        override val token: Any,
        override val isPanel: Boolean,
        override val viewContainerIds: MutableMap<String, Int> = mutableMapOf(),
        val miniAppId: String = token.toString(),
        val extraId: String? = null
    ) : AddOnEnv() {
        override fun hashCode(): Int {
            return token.hashCode()
        }

        /**
         * Only the token counts: same token with other ids or containers is equal, and an RnApp
         * never equals a MiniApp.
         */
        override fun equals(other: Any?): Boolean {
            val miniApp = other as? MiniApp
            return token == miniApp?.token
        }

    }

    class RnApp(
        override val token: Any,
        override val viewContainerIds: Map<String, Int>,
    ) : AddOnEnv() {
        /**
         * An RN app env is always treated as a panel.
         */
        override val isPanel: Boolean
            get() = true

        override fun hashCode(): Int {
            return token.hashCode()
        }

        override fun equals(other: Any?): Boolean {
            val rnApp = other as? RnApp
            return token == rnApp?.token
        }

    }
}
