/*
 * Reports whether the phone's own setting is night mode by masking the application configuration's
 * uiMode with the night bits.
 */
package com.calverex.smart.theme.util

import android.content.res.Configuration
import com.calverex.smart.api.MicroContext

object NightModeUtil {

    /** Whether the phone is in night mode. */
    @JvmStatic
    fun isSystemNightYesMode(): Boolean =
        MicroContext.getApplication().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
            Configuration.UI_MODE_NIGHT_YES
}
