package com.calverex.smart.activator.core.kit.constant;

/**
 * Error codes of scans, Wi-Fi list requests and activations. The core-kit listeners receive
 * errorCode as a string, the multi-mode listeners as its int value.
 */
public enum ThingDeviceActiveErrorCode {
    MANUAL_CANCEL("114", "activation stopped"),
    DEVICE_NOT_FOUND("1001", "device not found"),
    TIMEOUT("1002", "timed out"),
    MODE_NOT_SUPPORTED("1003", "device does not support this activation mode"),
    TOKEN_INVALID("1004", "activation token is invalid"),
    WIFI_NOT_FOUND("1005", "device cannot find or join the Wi-Fi network"),
    WIFI_PASSWORD_ERROR("1006", "Wi-Fi password is wrong"),
    BIND_FAILED("1007", "device could not be bound to the home"),
    SCAN_FAILED("1008", "Bluetooth scan failed"),
    SUB_DEV_OVER_LIMIT("1009", "the gateway has no room for more sub-devices");

    private final String errorCode;
    private final String errorMsg;

    ThingDeviceActiveErrorCode(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getIntCode() {
        return Integer.parseInt(errorCode);
    }
}
