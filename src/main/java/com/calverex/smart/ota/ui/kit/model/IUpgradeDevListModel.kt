/*
 * Declares a model for batch OTA over many devices: loading the devices to upgrade, grouping them
 * by room, handling status updates, and starting, continuing or cancelling upgrades. Most
 * operations take a devId, so one model serves many devices.
 */
package com.calverex.smart.ota.ui.kit.model

import com.calverex.sdk.device.bean.UpgradeInfoCheckResult
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.ota.ui.kit.bean.BatchOtaListUIBean
import com.calverex.smart.ota.ui.kit.bean.DevOtaStatusUIBean
import com.calverex.smart.ota.ui.kit.bean.IUpgradeChecker

interface IUpgradeDevListModel {
    fun getBatchOtaDevList(devId: String)

    /**
     * Returns the list directly, whereas getBatchOtaDevList returns Unit.
     */
    fun getBatchOtaDevListByRoom(): List<BatchOtaListUIBean>

    fun dealWithDevOtaStatus(statusUIBean: DevOtaStatusUIBean)

    fun continueUpdate(devId: String, keepContinue: Boolean)

    fun cancelWaitingToWakeUp(devId: String)

    fun startOta(devId: String)

    fun batchOta(devList: List<String>)

    fun getCurrentDevStatus(devId: String): Int

    fun removeLatestVersionFirmware(statusBean: DevOtaStatusUIBean)

    fun fetchDevListTobeUpgraded()

    /**
     * Takes a single devId, while destroy takes no argument.
     */
    fun destroyOtaClient(devId: String)

    fun destroy()

    fun checkSupportUpgrade(
        devId: String,
        upgradeInfoBeans: List<UpgradeInfoBean>,
    ): UpgradeInfoCheckResult

    /**
     * The result is nullable, so callers must handle a device that has no checker.
     */
    fun getUpgradeClickChecker(devId: String): IUpgradeChecker?

    fun notifyBleHotspotConnectResult(devId: String, connected: Boolean, error: Throwable? = null)
}
