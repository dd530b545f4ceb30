/*
 * Holds a search failure's error code and message, both as strings; the no-argument constructor
 * leaves them null until set.
 */
package com.calverex.smart.activator.core.kit.bean;

public class ThingActivatorScanFailureBean {

    private String errorCode;
    private String errorMsg;

    public ThingActivatorScanFailureBean() {
    }

    public ThingActivatorScanFailureBean(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        // Prints both fields, null ones as "null".
        return "ThingActivatorScanFailureBean{errorCode=" + errorCode + ", errorMsg=" + errorMsg + "}";
    }
}
