/*
 * Declares what an OTA model offers the UI kit: firmware lookup, the auto-upgrade switch,
 * starting, cancelling or continuing an upgrade, and BLE hotspot results. Most operations return
 * Unit, so their outcomes do not come back to the caller as return values.
 */
package com.calverex.smart.ota.ui.kit.model

import com.calverex.sdk.device.bean.UpgradeInfoCheckResult
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.ota.ui.kit.bean.OtaMethod

interface IOtaModel {

    fun getOtaMethod(): OtaMethod

    fun fetchFirmwareInfo()

    /**
     * Suspending, so it must be called from a coroutine, and the String result is nullable.
     */
    suspend fun getDeviceSecurityVersion(): String?

    fun checkSupportUpgrade(upgradeInfoBeans: List<UpgradeInfoBean>): UpgradeInfoCheckResult

    fun getAutoUpgradeState()

    fun switchAutoUpgradeState(isOpen: Boolean)

    fun setLocalDirectDevOtaFinish(version: String, channel: Int)

    fun queryUpgradingProgress(firmwareType: Int)

    fun startUpgrade()

    fun cancelUpgrade(type: Int)

    /**
     * 登录或开机唤醒中取消，即取消登录和OTA
     */
    fun cancelWaitingToWakeUp(type: Int)

    fun continueUpgrade(isContinue: Boolean)

    /**
     * error defaults to null, so a caller can pass only connected.
     */
    fun notifyBleHotspotConnectResult(connected: Boolean, error: Throwable? = null)

    fun checkDeviceBatchOta(devId: String)

    fun destroy()
}
