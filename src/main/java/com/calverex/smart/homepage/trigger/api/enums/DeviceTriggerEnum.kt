package com.calverex.smart.homepage.trigger.api.enums

/**
 * Start to care about the device data
 */
enum class DeviceTriggerEnum {
    /**
     * The only constant, so every such trigger means device data is ready.
     */
    DEVICES_READY
}
