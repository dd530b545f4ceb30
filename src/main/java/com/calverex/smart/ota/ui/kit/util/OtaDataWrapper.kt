package com.calverex.smart.ota.ui.kit.util

import android.content.Context
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.ota.ui.kit.R

/**
 * Reads upgrade states and firmware lists for the screens.
 */
object OtaDataWrapper {

    private val UPGRADING = setOf(2, 11, 100, 102)
    private val READY_UPGRADING = UPGRADING + setOf(5, 13, 14)

    fun isUpgrading(status: Int): Boolean = status in UPGRADING

    /** Upgrading, or queued or waiting to start. */
    fun isReadyUpgrading(status: Int): Boolean = status in READY_UPGRADING

    /** The device can be used while its firmware is taken (controlType 0 for all). */
    fun isControllable(list: List<UpgradeInfoBean?>): Boolean = list.all { it == null || it.controlType == 0 }

    fun checkIfCanUpgrade(list: List<UpgradeInfoBean?>): Boolean =
        list.filterNotNull().filter { it.upgradeStatus == 1 }.all { it.isCanUpgrade }

    fun getCantUpgradeReason(list: List<UpgradeInfoBean?>): String =
        list.filterNotNull().firstOrNull { it.upgradeStatus == 1 && !it.isCanUpgrade }?.remind.orEmpty()

    /** Battery devices (devType 1) sleep and must be woken for an upgrade. */
    fun isLowPowerDevType(list: List<UpgradeInfoBean?>): Boolean = list.any { it?.devType == 1 }

    fun getFirstTargetStatusFirmware(status: Int, list: List<UpgradeInfoBean?>): UpgradeInfoBean? =
        list.firstOrNull { it?.upgradeStatus == status }

    /** The firmware being taken, or else the first with a new version. */
    fun getFirmwareInfo(list: List<UpgradeInfoBean?>): UpgradeInfoBean? =
        list.firstOrNull { it != null && isReadyUpgrading(it.upgradeStatus) } ?: list.firstOrNull { it?.upgradeStatus == 1 }

    fun extractFirmwareByType(list: List<UpgradeInfoBean?>, type: Int): UpgradeInfoBean? =
        list.firstOrNull { it?.type == type }

    fun hasNewVersion(list: List<UpgradeInfoBean?>?): Boolean = list?.any { it?.upgradeStatus == 1 } == true

    /** Bluetooth channels: 1 Bluetooth module, 10 Bluetooth MCU. */
    fun isBleSupportedFirmware(type: Int): Boolean = type == 1 || type == 10

    fun getWarningTip(context: Context, code: String): String = when (code) {
        "offline" -> context.getString(R.string.thing_ota_device_offline)
        else -> code
    }

    fun getErrorTipByCode(context: Context, devId: String, code: String?, msg: String?): String = when (code) {
        "5005" -> context.getString(R.string.ota_wifi_signal_weak_tips)
        "5000" -> context.getString(R.string.update_no_new_version)
        else -> if (msg.isNullOrEmpty()) context.getString(R.string.thing_ota_upgrade_failed) else msg
    }
}
