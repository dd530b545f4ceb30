package com.calverex.smart.activator.search.result.enums

/**
 * Stages of one activation as the search page shows them.
 */
enum class ThingDeviceActiveState {
    DEVICE_FIND,
    DEVICE_BIND,
    MATTER_NOCSIGNING,
    MATTER_COMMISSION,
    MATTER_ACTIVATING,
    DEVICE_ACTIVE_ERROR,
    DEVICE_ACTIVE_LIMIT,
    DEVICE_ACTIVE_SUCCESS,
    DEVICE_ACTIVE_FINISH
}
