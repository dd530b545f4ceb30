/*
 * Sealed set of unlock UI events, from showing the slide or accept-and-open buttons to results,
 * resets, failures and unsupported remote unlock. Only Result and BluetoothResult carry data.
 */
package com.calverex.smart.camera.panelimpl.doorbell.video

sealed class UnlockEvent {
    /** 显示开锁按钮 */
    object SHOW_SLIDE_UNLOCK : UnlockEvent()

    /** 显示接通并开锁按钮 */
    object SHOW_ACCEPT_OPEN : UnlockEvent()

    data class Result(val success: Boolean) : UnlockEvent()
    object RESET_SLIDE : UnlockEvent()
    object UNLOCK_FAILED : UnlockEvent()
    /** 设备不支持远程开锁 */
    object REMOTE_NOT_SUPPORT : UnlockEvent()
    /**
     * 蓝牙开锁结果通知
     */
    data class BluetoothResult(val result: Int) : UnlockEvent()
}
