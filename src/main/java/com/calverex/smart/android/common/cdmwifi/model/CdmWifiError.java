package com.calverex.smart.android.common.cdmwifi.model;

/**
 * Why a Wi-Fi connection through the companion device manager failed: a code and its message.
 */
public class CdmWifiError {

    private final int code;
    private final String message;

    public CdmWifiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
