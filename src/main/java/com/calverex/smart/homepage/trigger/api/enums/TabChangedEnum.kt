package com.calverex.smart.homepage.trigger.api.enums

/**
 * Homepage Tab change Enumeration
 */
enum class TabChangedEnum {
    /**
     * The two directions of a homepage tab switch, entering or leaving.
     */
    ENTER,
    LEAVE
}
