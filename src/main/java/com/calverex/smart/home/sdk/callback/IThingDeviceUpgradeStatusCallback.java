package com.calverex.smart.home.sdk.callback;

/**
 * Hears the firmware upgrade state of a home's devices.
 */
public interface IThingDeviceUpgradeStatusCallback {

    enum UpgradeStatusEnum {
        NO_UPGRADE(0), HAS_UPGRADE(1), UPDATING(2), UPDATED(3), FAILURE(4);

        private final int type;

        UpgradeStatusEnum(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /** The state of a status number; unknown numbers are NO_UPGRADE. */
        public static UpgradeStatusEnum to(int type) {
            for (UpgradeStatusEnum value : values()) {
                if (value.type == type) {
                    return value;
                }
            }
            return NO_UPGRADE;
        }
    }

    void onStatusUpgrade(String devId, int otaStatus);

    void onStatusUpgrade(String devId, UpgradeStatusEnum upgradeStatusEnum);
}
