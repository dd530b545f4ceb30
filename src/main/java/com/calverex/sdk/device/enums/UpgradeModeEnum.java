package com.calverex.sdk.device.enums;

/**
 * NORMAL upgrades keep the device's product; PID upgrades turn it into another product, whose
 * panel opens afterwards.
 */
public enum UpgradeModeEnum {
    NORMAL,
    PID
}
