package com.calverex.sdk.device.enums;

/**
 * Upgrade state of one firmware channel, with the number the cloud and the device use for it.
 */
public enum DevUpgradeStatusEnum {
    NO_UPGRADE(0),
    HAS_UPGRADE(1),
    UPGRADING(2),
    SUCCESS(3),
    FAILURE(4),
    WAITING_WAKE_UP(5),
    TIMEOUT(7),
    OTA_DEVICE_PID_TYPE(8),
    QUEUING(13),
    WAITING_EXECUTE(14),
    UPGRADE_PREPARE(100);

    private final int status;

    DevUpgradeStatusEnum(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public static DevUpgradeStatusEnum to(int status) {
        for (DevUpgradeStatusEnum value : values()) {
            if (value.status == status) {
                return value;
            }
        }
        return NO_UPGRADE;
    }
}
