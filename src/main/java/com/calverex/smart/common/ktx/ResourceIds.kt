package com.calverex.smart.common.ktx

/** This boolean resource of the app. */
fun Int.getResBool(): Boolean = getResBool(this)

/** This string resource of the app. */
fun Int.getResString(): String = getResString(this)
