package com.calverex.smart.ota.ui.kit.bean

import com.calverex.smart.android.device.bean.UpgradeInfoBean

/**
 * Checks, before an upgrade starts, whether it may; runs the block when it may.
 */
interface IUpgradeChecker {
    fun check(block: () -> Unit)

    fun refreshData(devId: String, list: List<UpgradeInfoBean?>)
}
