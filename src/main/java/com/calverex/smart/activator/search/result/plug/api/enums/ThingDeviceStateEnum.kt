package com.calverex.smart.activator.search.result.plug.api.enums

/**
 * Where a found device stands on the search result list.
 */
enum class ThingDeviceStateEnum {
    DEVICE_NORMAL_STATE,
    DEVICE_PROCESS_STATE,
    DEVICE_LOADING_STATE,
    DEVICE_SUCCESS_STATE,
    DEVICE_FAIL_STATE,
    DEVICE_RETRY_STATE
}
