package com.calverex.smart.thingappai.bean

/**
 * The state in which a recommended device action is shown; DeviceActionUIBean starts at NORMAL.
 */
enum class DeviceActionUIStatus {
    NORMAL,
}
