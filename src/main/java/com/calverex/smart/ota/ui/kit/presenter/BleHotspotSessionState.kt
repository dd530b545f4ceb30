package com.calverex.smart.ota.ui.kit.presenter

/**
 * Where an upgrade over the device's hotspot stands, as far as cloud refreshes are concerned.
 */
enum class BleHotspotSessionState {
    IDLE,
    GUIDE_SHOWING,
    OTA_RUNNING,
    RECOVERING_NETWORK
}
