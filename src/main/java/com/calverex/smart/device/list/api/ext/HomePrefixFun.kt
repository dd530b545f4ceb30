@file:JvmName("HomePrefixFun")

package com.calverex.smart.device.list.api.ext

/** The device or group id of a list item id; see [String.removeHomePrefix]. */
fun removeHomePrefix(id: String): String = id.removeHomePrefix()
