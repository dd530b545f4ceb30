package com.calverex.smart.ota.ui.kit.bean

/**
 * A device row of the upgrade list. otaStatus: 1 new version, 2 upgrading, 4 failed, 13/14
 * queued, 100 starting.
 */
data class UpgradeDevUIBean(
    val devId: String,
    var devName: String?,
    val iconUrl: String?,
    var otaStatus: Int,
    var firmwareType: Int = -1,
    var warningRemind: String? = null,
    var supportUpdate: Boolean = true,
    var canUpgrade: Boolean = true,
    var versionDesc: String? = null
) : DevUIItem {

    private var selectState = 0

    val isSupportUpdate: Boolean
        get() = supportUpdate

    /** 1 ticked for the batch upgrade, 0 not. */
    fun setSelect(select: Int) {
        selectState = select
    }

    fun isSelected(): Boolean = selectState == 1
}
