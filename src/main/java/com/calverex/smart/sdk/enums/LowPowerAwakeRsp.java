package com.calverex.smart.sdk.enums;

/**
 * The answer to waking a low-power device.
 */
public enum LowPowerAwakeRsp {
    /** The wake-up was passed on to the device. */
    WAKE_SENT(1);

    private final int responseType;

    LowPowerAwakeRsp(int responseType) {
        this.responseType = responseType;
    }

    public int getResponseType() {
        return responseType;
    }
}
