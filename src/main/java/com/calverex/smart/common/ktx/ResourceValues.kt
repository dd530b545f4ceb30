package com.calverex.smart.common.ktx

import com.calverex.smart.api.MicroContext

/** The app's boolean resource [id]. */
fun getResBool(id: Int): Boolean = MicroContext.getApplication().resources.getBoolean(id)

/** The app's string resource [id]. */
fun getResString(id: Int): String = MicroContext.getApplication().getString(id)
