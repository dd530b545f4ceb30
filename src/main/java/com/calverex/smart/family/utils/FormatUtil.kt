package com.calverex.smart.family.utils

import android.os.Bundle

/** The number in [value], or [default] when it is null or not a number. */
fun parseIntSafe(value: String?, default: Int): Int = value?.trim()?.toIntOrNull() ?: default

fun parseLongSafe(value: String?, default: Long): Long = value?.trim()?.toLongOrNull() ?: default

/** The string extra [key], or [default] when it is absent or not a string. */
fun getStringSafe(bundle: Bundle?, key: String, default: String): String =
    (bundle?.get(key) as? String) ?: default
