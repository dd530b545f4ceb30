package com.calverex.smart.personal.account.info.plug.cell.avatar

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.theme.dynamic.resource.api.AbsDynamicDrawableService

/** The theme's drawable replacements, if the app registers them. */
internal fun createDynamicDrawableService(): AbsDynamicDrawableService? = serviceOf<AbsDynamicDrawableService>()
