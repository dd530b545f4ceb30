package com.calverex.smart.google.home.api.bean

/**
 * The kinds of Google Home devices the list shows, by their device-type category.
 */
enum class GHADeviceType(val category: String) {
    LIGHT("light"), SWITCH("switch"), OUTLET("outlet")
}
