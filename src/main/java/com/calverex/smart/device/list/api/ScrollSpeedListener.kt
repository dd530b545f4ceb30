package com.calverex.smart.device.list.api

/**
 * Hears the device list scroll fast (images wait) or slow down again.
 */
interface ScrollSpeedListener {

    fun onScrollFast()

    fun onScrollSlow()
}
