package com.calverex.smart.ota.ui.kit.util

import com.calverex.smart.android.device.bean.UpgradeInfoBean

/**
 * Questions about a device's firmware list, by upgradeStatus (1 new version, 2 upgrading,
 * 5 waiting for wake-up, 13 queued, 100 starting) and upgradeType (2 forced).
 */
object FirmwareUtils {

    fun isHardwareForceByList(list: List<UpgradeInfoBean?>): Boolean =
        list.any { it != null && it.upgradeStatus == 1 && it.upgradeType == 2 }

    fun isHardwareUpdatingByList(list: List<UpgradeInfoBean?>): Boolean = list.any { it?.upgradeStatus == 2 }

    fun hasHardwarePendingByList(list: List<UpgradeInfoBean?>): Boolean = list.any { it?.upgradeStatus == 13 }

    fun hasHardwareLoadingByList(list: List<UpgradeInfoBean?>): Boolean = list.any { it?.upgradeStatus == 100 }

    fun hasHardwareWaitForWaking(list: List<UpgradeInfoBean?>): Boolean = list.any { it?.upgradeStatus == 5 }

    fun hasHardwareUpdateByList(list: List<UpgradeInfoBean?>): Boolean = list.any { it?.upgradeStatus == 1 }
}
