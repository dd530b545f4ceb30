package com.calverex.sdk.device.bean;

/**
 * Whether the firmware may be upgraded now; code names the reason when it may not.
 */
public class UpgradeInfoCheckResult {

    private boolean result = true;
    private String code;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
