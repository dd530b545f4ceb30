/*
 * String keys for add-on environment properties, orientation and dark mode, checked by StringDef
 * so lint flags other strings in annotated parameters.
 */
package com.calverex.smart.panel.common.api.addon

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
@StringDef(
    AddOnEnvPropertyKey.ORIENTATION, AddOnEnvPropertyKey.DARK_MODE,
)
annotation class AddOnEnvPropertyKey {
    companion object {
        const val ORIENTATION = "orientation"
        const val DARK_MODE = "darkMode"
    }
}
