/*
 * Top-level shortcut that runs work on the device list hub thread.
 */
@file:JvmName("DeviceListDataManagerKt")

package com.calverex.smart.device.list.data.listener

fun runOnDeviceListThread(runnable: Runnable) {
    DeviceListDataManager.run(runnable)
}
