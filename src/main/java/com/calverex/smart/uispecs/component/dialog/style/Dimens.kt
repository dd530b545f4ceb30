package com.calverex.smart.uispecs.component.dialog.style

/** [value] dp in pixels of the app's screen. */
fun dp(value: Int): Int = com.calverex.smart.common.ktx.dp(value)
