package com.calverex.smart.ota.ui.kit.bean

/**
 * A firmware entry's upgradeStatus as the screens read it.
 */
enum class UpgradeStatusEnum(val status: Int) {
    NO_UPGRADE(0),
    HAS_UPGRADE(1),
    UPGRADING(2),
    WAITING_WAKE_UP(5),
    QUEUING(13),
    WAITING_EXECUTE(14),
    UPGRADE_PREPARE(100);

    companion object {
        fun to(status: Int): UpgradeStatusEnum = values().firstOrNull { it.status == status } ?: NO_UPGRADE
    }
}
