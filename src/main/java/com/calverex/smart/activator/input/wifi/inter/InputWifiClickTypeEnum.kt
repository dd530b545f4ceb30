package com.calverex.smart.activator.input.wifi.inter

/**
 * How the user left the Wi-Fi choice: a network was chosen, or the device's list was empty or
 * did not hold the user's network.
 */
enum class InputWifiClickTypeEnum {
    CHOOSE_WIFI,
    NOT_FIND_WIFI
}
