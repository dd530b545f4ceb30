/*
 * Turns cloud device and status beans into the upgrade list's UI beans. toBriefBean sums a
 * device's firmware entries into one row status plus version and warning texts. toStatusUIBean
 * copies a status bean field by field.
 */
package com.calverex.smart.ota.ui.kit.util

import android.content.Context
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean
import com.calverex.smart.device.ota.bean.UpgradeDevListBean.UpgradeDeviceBean
import com.calverex.smart.ota.ui.kit.bean.DevOtaStatusUIBean
import com.calverex.smart.ota.ui.kit.bean.UpgradeDevUIBean
import com.calverex.smart.ota.ui.kit.model.DevUpgradeListModel

/**
 * A device of the cloud's list as its row: upgrading (2), queued (13), starting (100) or with a
 * new version (1); a status the model has already seen for the device wins.
 */
fun UpgradeDeviceBean.toBriefBean(context: Context, model: DevUpgradeListModel): UpgradeDevUIBean {
    val firmware = upgradeList.orEmpty().filterNotNull()
    // Precedence is 2 or 5 → 2, then 13, then 100, else 1; for example, [1, 13] gives 13 and [5,
    // 1] gives 2.
    val cloudStatus = when {
        firmware.any { it.upgradeStatus == 2 || it.upgradeStatus == 5 } -> 2
        firmware.any { it.upgradeStatus == 13 } -> 13
        firmware.any { it.upgradeStatus == 100 } -> 100
        else -> 1
    }
    // The model's status is kept only when it is 2, 13 or 100. A known 2 with a cloud result of 1
    // stays 2; any other known value yields the cloud status.
    val known = model.getCurrentDevStatus(devId)
    // The first pending entry gives the firmwareType, or -1 when there is none.
    val pending = firmware.filter { it.upgradeStatus != 0 }
    return UpgradeDevUIBean(
        devId = devId,
        devName = name,
        iconUrl = iconUrl,
        otaStatus = if (known == 2 || known == 13 || known == 100) known else cloudStatus,
        firmwareType = pending.firstOrNull()?.type ?: -1,
        warningRemind = OtaDataWrapper.getCantUpgradeReason(firmware).ifEmpty { null },
        canUpgrade = OtaDataWrapper.checkIfCanUpgrade(firmware),
        versionDesc = pending.joinToString("\n") { "${it.typeDesc ?: it.type}: ${it.currentVersion} → ${it.version}" }
    )
}

/**
 * The status is -1 when the bean carries none, and devName is left null.
 */
fun ThingDevUpgradeStatusBean.toStatusUIBean(): DevOtaStatusUIBean = DevOtaStatusUIBean(
    status = status?.status ?: -1,
    devId = devId,
    devName = null,
    firmwareType = firmwareType,
    errorCode = errorCode,
    errorMsg = errorMsg,
    cloudStatusText = statusText
)
