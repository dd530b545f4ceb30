package com.calverex.smart.activator.core.kit.constant;

/**
 * Commissioning stages that a Matter activation reports.
 */
public enum ActiveStateEnum {
    COMMISSION_STATE_NOCSIGNING,
    COMMISSION_STATE_COMMISSION,
    COMMISSION_STATE_ACTIVATING
}
