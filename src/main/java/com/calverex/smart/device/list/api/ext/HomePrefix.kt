@file:JvmName("HomePrefix")

package com.calverex.smart.device.list.api.ext

/**
 * The device or group id of a list item id: "dev-abc" gives "abc", "group-7" gives "7"; an id
 * without such a prefix stays as it is.
 */
fun String.removeHomePrefix(): String = when {
    startsWith("dev-") -> substring("dev-".length)
    startsWith("group-") -> substring("group-".length)
    else -> this
}
